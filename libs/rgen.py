"""Writes R.java for each unpacked AAR from its own R.txt, with the ids of the linked app R.txt.

A styleable's attributes are sorted by their linked ids, as aapt2 does; attributes of the
android: namespace keep the framework ids the library was built with, so an entry that the
API 29 framework-res.apk lacks (android:lStar) is still there for the library's code.
Usage: rgen.py <linked R.txt> <unpacked AARs dir> <output source dir>
"""
import os
import re
import sys

linked_txt, unpacked, out = sys.argv[1:]
linked = {}
for line in open(linked_txt):
    kind, typ, name, value = line.split(' ', 3)
    if kind == 'int':
        linked[(typ, name)] = value.strip()


def parse(path):
    """Returns [(type, name, value, children)]; children lists a styleable's (name, index)."""
    symbols = []
    for line in open(path):
        kind, typ, name, value = line.split(' ', 3)
        if kind == 'int[]':
            symbols.append((typ, name, re.findall(r'0x[0-9a-fA-F]+', value), []))
        elif typ == 'styleable':
            symbols[-1][3].append((name, int(value)))
        else:
            symbols.append((typ, name, value.strip(), None))
    return symbols


for lib in sorted(os.listdir(unpacked)):
    r_txt, manifest = (os.path.join(unpacked, lib, f) for f in ('R.txt', 'AndroidManifest.xml'))
    if not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    classes = {}
    for typ, name, value, children in parse(r_txt):
        body = classes.setdefault(typ, [])
        if children is None:
            if (typ, name) in linked:
                body.append(f'public static int {name} = {linked[(typ, name)]};')
            continue
        attrs = []
        for child, index in children:
            attr = child[len(name) + 1:]
            if attr.startswith('android_'):
                attrs.append((int(value[index], 16), child))
            elif ('attr', attr) in linked:
                attrs.append((int(linked[('attr', attr)], 16), child))
        attrs.sort()
        body.append(f'public static int[] {name} = {{ {", ".join(hex(i) for i, _ in attrs)} }};')
        body += [f'public static int {child} = {i};' for i, (_, child) in enumerate(attrs)]
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as java:
        java.write(f'package {package};\n\npublic final class R {{\n')
        for typ, body in classes.items():
            java.write(f'  public static final class {typ} {{\n')
            java.writelines(f'    {line}\n' for line in body)
            java.write('  }\n')
        java.write('}\n')
