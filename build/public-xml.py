#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that this build defines (the app's,
the stand-ins' and the AARs') and the first commit's R files name, to the id those files give.

Run from the project's root after a build (it reads the R that aapt made), then build again:
    python3 build/public-xml.py
Ids that only a layout's @+id creates count as undefined to aapt's public pins, so this file also
declares those ids.
"""
import glob, re, subprocess

GIVEN = ["com/drarevio/mercury/R.java"] + ["com/drarevio/mercury/R.%d.java" % i for i in range(2, 7)] + [
    "com/htc/lib1/cc/R.java", "net/danlew/android/joda/R.java",
    "com/drarevio/mercury/streamingplayer/R.2.java"]
MADE = "target/generated-sources/r/com/drarevio/mercury/R.java"
OUT = "src/main/res/values/public.xml"
FIELD = re.compile(r"public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);")
CLASS = re.compile(r"public static final class (\w+)")


def ids(text):
    found, kind = {}, None
    for line in text.splitlines():
        m = CLASS.search(line)
        if m:
            kind = m.group(1)
            continue
        m = FIELD.search(line)
        if m and kind and kind != "styleable":
            found[(kind, m.group(1))] = int(m.group(2), 0)
    return found


root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True,
                      text=True, check=True).stdout.split()[-1]
given = {}
for path in GIVEN:
    shown = subprocess.run(["git", "show", "%s:src/main/java/%s" % (root, path)],
                           capture_output=True, text=True, check=True)
    given.update(ids(shown.stdout))

made = ids(open(MADE).read())
declared = set()
for path in glob.glob("src/main/res/values*/*.xml") + glob.glob("stubs/res/values*/*.xml") \
        + glob.glob("target/aars/*/res/values*/*.xml"):
    if not path.endswith("/public.xml"):
        text = open(path, encoding="utf-8").read()
        declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', text))
        declared.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', text))

pins = sorted((k, n) for k, n in made if (k, n) in given)
lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Made by build/public-xml.py: the first commit's ids of the resources this build defines. -->",
         "<resources>"]
lines += ['    <item type="id" name="%s"/>' % n for k, n in pins if k == "id" and n not in declared]
lines += ['    <public type="%s" name="%s" id="0x%08x"/>' % (k, n, given[(k, n)]) for k, n in pins]
lines.append("</resources>")
open(OUT, "w").write("\n".join(lines) + "\n")
print("public-xml: %d pins" % len(pins))
