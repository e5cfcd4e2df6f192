#!/usr/bin/env python3
"""Writes public.xml and ids.xml that pin every resource aapt found (R.txt) to its number in the given R classes."""
import re, sys

rtxt, out, *rjava = sys.argv[1:]
given = {}
for path in rjava:
    kind = None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(-?\w+);", line)
        if m and kind != "styleable":
            given[(kind, m.group(1))] = int(m.group(2), 0)

defined = set()
for line in open(rtxt):
    parts = line.split()
    if len(parts) >= 3 and parts[0] == "int" and parts[1] != "styleable":
        defined.add((parts[1], parts[2]))

pinned = sorted(k for k in defined if k in given)
with open(f"{out}/public.xml", "w") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for kind, name in pinned:
        f.write(f"  <public type=\"{kind}\" name=\"{name}\" id=\"0x{given[(kind, name)]:08x}\"/>\n")
    f.write("</resources>\n")
with open(f"{out}/ids.xml", "w") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for kind, name in pinned:
        if kind == "id":
            f.write(f"  <item type=\"id\" name=\"{name}\"/>\n")
    f.write("</resources>\n")
