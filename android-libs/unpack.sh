#!/bin/bash
# Unpacks every AAR that maven-dependency-plugin copied to target/aars:
#  - classes.jar and libs/*.jar into target/classes (this module's jar);
#  - res into target/aar/<name>/res, edited for Debian's aapt 1, which rejects
#    three things that AGP-built AARs contain;
#  - target/aar/res-dirs.txt and target/aar/packages.txt: the resource folders and
#    library packages that the app's aapt run (app/aapt.sh) makes R for.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes
: > aar/res-dirs.txt
: > aar/packages.txt
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  out=aar/$name
  unzip -q -o "$f" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    find "$out/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    echo "$PWD/$out/res" >> aar/res-dirs.txt
    grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2 >> aar/packages.txt
  fi
done
