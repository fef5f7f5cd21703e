/*
 * Edits the rows of a string-literal-to-probability table, where the first column is the literal,
 * which is the map key, and any other column is its probability value. Every change is wrapped in
 * an undoable command and handed to the command executive, so it is applied by the executive's
 * execute rather than here.
 */
package com.ralletix.simulation.internalx.ui.properties;

import com.ralletix.common.ui.properties.ICommandExecutive;
import com.ralletix.model.simulation.impl.LiteralToProbabilityMapEntryImpl;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

public class StringLiteralCellModifier implements ICellModifier
{
  private ICommandExecutive executive;
  
  public StringLiteralCellModifier(ICommandExecutive executive)
  {
    this.executive = executive;
  }
  
  /**
   * Every cell of every row can be edited.
   */
  public boolean canModify(Object element, String property)
  {
    return true;
  }

  public Object getValue(Object object, String property)
  {
    LiteralToProbabilityMapEntryImpl entry = (LiteralToProbabilityMapEntryImpl) object;
    if (property == StringLiteralComposite.PROPERTIES[0]) {
      return entry.getKey();
    } else {
      return entry.getValue();
    }
  }

  public void modify(Object element, String property, Object value)
  {
    // The new text is trimmed, so "  a " is stored as "a", and an edit that only adds surrounding
    // blanks counts as unchanged.
    final String newValue = ((String) value).trim();
    
    final LiteralToProbabilityMapEntryImpl entry = (LiteralToProbabilityMapEntryImpl) ((TableItem) element).getData();
    if (property == StringLiteralComposite.PROPERTIES[0]) {
      final String oldValue = entry.getTypedKey();
      // An unchanged key does nothing, and a key already used by another entry only shows a
      // warning, so the keys in the map stay unique.
      if (newValue.equals(entry.getKey())) {
        return;
      }

      if (entry.getEMap().keySet().contains(newValue)) {
        MessageDialog.openWarning(Display.getDefault().getActiveShell(),
          "String Literal", "There is already an entry with the same string literal");
        return;
      }
      
      Command command = new Command() 
      {
        @Override
        public void execute() 
        {
          redo();
        }
        
        @Override
        public void redo() 
        {
          // The entry is taken out and put back at the same index, so the row keeps its place
          // while its key changes; hash -1 marks the cached hash as stale so it is computed again
          // from the new key.
          EMap map = entry.getEMap();
          int indexOfEntry = map.indexOf(entry);
          map.remove(indexOfEntry);
          entry.setKey(newValue);
          entry.setHash(-1);
          map.add(indexOfEntry, entry);
        }
    
        @Override
        public void undo() 
        {
          // Undo repeats the same steps with the key saved before the edit.
          EMap map = entry.getEMap();
          int indexOfEntry = map.indexOf(entry);
          map.remove(indexOfEntry);
          entry.setKey(oldValue);
          entry.setHash(-1);
          map.add(indexOfEntry, entry);
        }
      };
      executive.execute(command, false);
    } else {
      // A value edit just sets the new string; the old one is kept for undo, and an unchanged
      // value creates no command.
      final String oldValue = entry.getValue();
      if (newValue.equals(oldValue)) {
        return;
      }
  
      Command command = new Command() 
      {
        @Override
        public void execute() 
        {
          entry.setValue(newValue);
        }
        
        @Override
        public void redo() 
        {
          entry.setValue(newValue);
        }
    
        @Override
        public void undo() 
        {
          entry.setValue(oldValue);
        }
      };
      executive.execute(command, false);
    }
  }
}
