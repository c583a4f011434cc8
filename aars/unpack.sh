#!/bin/sh
# Unpacks each AAR of target/aar-files into target/aars/<group.artifact>/ and its classes (classes.jar, libs/*.jar)
# into target/classes; rewrites the two values forms that Debian's aapt (v1) rejects.
set -e
mkdir -p classes aars
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "aars/$n" ] && [ "aars/$n" -nt "$f" ] && continue
  rm -rf "aars/$n"; mkdir -p "aars/$n"
  unzip -q -o "$f" -d "aars/$n"
  for j in "aars/$n/classes.jar" aars/$n/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d classes -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class'
  done
  if [ -d "aars/$n/res" ]; then
    find "aars/$n/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  fi
done
