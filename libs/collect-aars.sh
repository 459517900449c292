#!/bin/sh
# Unzips every AAR copied to target/aar-files into target/aar/NAME/ (res and manifest kept for aapt)
# and every classes.jar into target/classes, so that this module's jar carries all AAR classes.
set -e
cd "${1:-$(dirname "$0")/target}"
mkdir -p aar classes
for f in aar-files/*.aar; do
  name=$(basename "$f" .aar)
  rm -rf "aar/$name" && mkdir -p "aar/$name"
  unzip -q -o "$f" -d "aar/$name"
  # aapt v1 rejects <id name="x"/> in values files
  if [ -d "aar/$name/res" ]; then
    find "aar/$name/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -f "aar/$name/classes.jar" ]; then
    unzip -q -o "aar/$name/classes.jar" -d classes
  fi
done
