/*
 * Turns a CSV or .xls instance data file into a list of row maps. read resolves the source's
 * location against the given directory when it is relative, and loads every line with csv or
 * sheet. It then maps each line after the first from header name to cell value, keeping column
 * order. The header line is kept as text, while data cells go through value and number to get
 * their types.
 */
package com.ralletix.simulation.internal;

import com.ralletix.model.simulation.FileBasedInstanceDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jxl.BooleanCell;
import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Reads the rows of a CSV or Excel (.xls) instance data file; the first row names the variables.
 * Values become booleans, whole numbers (Long), reals (Double) or strings.
 */
class InstanceDataFile {

	static List<Map<String, Object>> read(FileBasedInstanceDataSource source, File directory, boolean excel)
			throws IOException, BiffException {
		// A null location becomes the empty path, which is then resolved against the directory if
		// one is given.
		File file = new File(source.getFileLocation() == null ? "" : source.getFileLocation());
		if (!file.isAbsolute() && directory != null)
			file = new File(directory, file.getPath());
		List<Object[]> lines = excel ? sheet(file, source.getSheetName()) : csv(file, source.getDelimitor());
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Starts at 1 to skip the header; a file with only a header, or with no lines, yields no
		// rows.
		for (int r = 1; r < lines.size(); r++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			// Stops at the shorter of header and line. Extra cells are dropped, and missing
			// columns are absent from the map rather than null. For a repeated header name, the
			// later column's value replaces the earlier one at the earlier position.
			for (int c = 0; c < lines.get(0).length && c < lines.get(r).length; c++)
				row.put(lines.get(0)[c].toString(), lines.get(r)[c]);
			rows.add(row);
		}
		return rows;
	}

	private static List<Object[]> csv(File file, String delimitor) throws IOException {
		// Pattern.quote makes the delimiter literal, so a "|" or "." separates cells instead of
		// acting as a regex. A null or empty delimiter means a comma.
		String separator = Pattern.quote(delimitor == null || delimitor.isEmpty() ? "," : delimitor);
		List<Object[]> lines = new ArrayList<Object[]>();
		// Blank lines are skipped, so the header is the first non-blank line.
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty())
				continue;
			// Limit -1 keeps trailing empty cells, so "a,b," gives three cells, the last empty.
			String[] cells = line.split(separator, -1);
			Object[] values = new Object[cells.length];
			for (int i = 0; i < cells.length; i++) {
				String cell = cells[i].trim();
				// Strips one pair of surrounding quotes; a lone quote character stays as it is.
				if (cell.length() > 1 && cell.startsWith("\"") && cell.endsWith("\""))
					cell = cell.substring(1, cell.length() - 1);
				// The first line kept is the header, which stays as plain strings.
				values[i] = lines.isEmpty() ? cell : value(cell);
			}
			lines.add(values);
		}
		return lines;
	}

	private static List<Object[]> sheet(File file, String name) throws IOException, BiffException {
		Workbook workbook = Workbook.getWorkbook(file);
		try {
			// A blank or missing sheet name, or a name that finds no sheet, falls back to the
			// first sheet.
			Sheet sheet = name == null || name.trim().isEmpty() ? null : workbook.getSheet(name.trim());
			if (sheet == null)
				sheet = workbook.getSheet(0);
			List<Object[]> lines = new ArrayList<Object[]>();
			for (int r = 0; r < sheet.getRows(); r++) {
				Object[] values = new Object[sheet.getColumns()];
				for (int c = 0; c < values.length; c++) {
					Cell cell = sheet.getCell(c, r);
					// Typed number and boolean cells are taken directly. Other data cells are
					// parsed from their text, and row 0 is kept as text.
					if (r > 0 && cell.getType() == CellType.NUMBER)
						values[c] = number(((NumberCell) cell).getValue());
					else if (r > 0 && cell.getType() == CellType.BOOLEAN)
						values[c] = ((BooleanCell) cell).getValue();
					else
						values[c] = r == 0 ? cell.getContents() : value(cell.getContents());
				}
				lines.add(values);
			}
			return lines;
		}
		finally {
			workbook.close();
		}
	}

	private static Object value(String s) {
		// Matches true and false in any case, and Boolean.valueOf accepts the same spellings.
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
			return Boolean.valueOf(s);
		try {
			// parseDouble also accepts forms such as " 1e3 ", which becomes 1000L, and "NaN",
			// which stays a Double.
			return number(Double.parseDouble(s));
		}
		catch (NumberFormatException e) {
			return s;
		}
	}

	private static Object number(double d) {
		// Whole values below 1e15 in magnitude become Long, for example 3.0 gives 3L. 2.5, 1e15
		// and infinities stay Double.
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
	}
}
