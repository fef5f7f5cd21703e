#!/usr/bin/env python3
"""Turns TARGET/plugins (copy-dependencies output) into an Equinox installation: wraps the non-OSGi
jars with bnd (TARGET/tools/bnd.jar) into TARGET/wrapped and writes TARGET/configuration/config.ini.
usage: gen-config.py TARGET"""
import os, re, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
plugins, wrapped, conf = (os.path.join(target, d) for d in ('plugins', 'wrapped', 'configuration'))
os.makedirs(wrapped, exist_ok=True)
os.makedirs(conf, exist_ok=True)

# jar name prefix (groupId.artifactId-) -> symbolic name, version (None: the jar's), bnd instructions
WRAP = {
    'org.apache.xmlgraphics.batik-css-': ('org.apache.batik.css', None, ''),
    'org.apache.xmlgraphics.batik-util-': ('org.apache.batik.util', None, ''),
    'org.apache.xmlgraphics.batik-constants-': ('org.apache.batik.constants', None, ''),
    'org.apache.xmlgraphics.batik-i18n-': ('org.apache.batik.i18n', None, ''),
    'org.apache.xmlgraphics.batik-shared-resources-': ('org.apache.batik.shared.resources', None, ''),
    'org.apache.xmlgraphics.xmlgraphics-commons-': ('org.apache.xmlgraphics', None, ''),
    'xml-apis.xml-apis-ext-': ('org.w3c.css.sac', '1.3.4', 'Export-Package: org.w3c.css.sac.*;version=1.3.0,'
                               ' org.w3c.dom.smil;version=1.0.0, org.w3c.dom.svg;version=1.1.0\n'),
    'commons-logging.commons-logging-': ('org.apache.commons.logging', None, ''),
    # has a manifest, but its mandatory imports keep the e4 workbench from resolving
    'commons-jxpath.commons-jxpath-': ('org.apache.commons.jxpath', '1.3.0', 'Export-Package: org.apache.commons.jxpath.*;version=1.3.0\n'),
}
SKIP = ('animal-sniffer-annotations', 'osgi.annotation')  # compile-time annotations only
START = {'org.apache.felix.scr': 2, 'org.eclipse.equinox.common': 2, 'org.eclipse.equinox.event': 2,
         'org.eclipse.core.runtime': 4}


def manifest(path):
    with zipfile.ZipFile(path) as z:
        try:
            raw = z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace')
        except KeyError:
            return {}
    raw = raw.replace('\r\n', '\n').replace('\n ', '')
    return {k.strip(): v.strip() for k, v in (l.split(':', 1) for l in raw.split('\n') if ':' in l)}


def wrap(jar, base):
    bsn, ver, instr = next(v for k, v in WRAP.items() if base.startswith(k))
    ver = ver or re.search(r'-(\d+(?:\.\d+)*)\.jar$', base).group(1)
    out = os.path.join(wrapped, '%s_%s.jar' % (bsn, ver))
    if not os.path.exists(out):
        props = os.path.join(wrapped, bsn + '.bnd')
        with open(props, 'w') as f:
            f.write(instr or 'Export-Package: *;version=%s\n' % ver)
            f.write('Import-Package: *;resolution:=optional\n-nouses: true\n-noimportjava: true\n')
        subprocess.run(['java', '-jar', os.path.join(target, 'tools', 'bnd.jar'), 'wrap', '-f',
                        '-b', bsn, '-v', ver, '-p', props, '-o', out, jar], check=True)
    return out


entries = []
for base in sorted(os.listdir(plugins)):
    jar = os.path.join(plugins, base)
    if not base.endswith('.jar') or any(s in base for s in SKIP):
        continue
    if any(base.startswith(k) for k in WRAP):
        jar = wrap(jar, base)
    m = manifest(jar)
    if 'Bundle-SymbolicName' not in m:
        print('not a bundle, left out:', base)
        continue
    bsn = m['Bundle-SymbolicName'].split(';')[0].strip()
    if bsn == 'org.eclipse.osgi':
        continue  # the framework itself is started with java -jar
    url = 'reference:file:' + jar
    entries.append('%s@%d:start' % (url, START[bsn]) if bsn in START and 'Fragment-Host' not in m else url)

with open(os.path.join(conf, 'config.ini'), 'w') as f:
    f.write('osgi.bundles=' + ',\\\n  '.join(entries) + '\n')
    f.write('osgi.bundles.defaultStartLevel=4\n')
    f.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
print('config.ini: %d bundles' % len(entries))
