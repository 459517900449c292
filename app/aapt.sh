#!/bin/sh
# Links the app's resources with those of every AAR (Debian's aapt v1): writes R.java for the app,
# for utilslib and androidyoutubeplayer and for every AAR package into target/generated-sources/r,
# and the binary resources into target/resources.ap_ (read by Robolectric).
set -e
app="$(cd "$(dirname "$0")" && pwd)"
root="$(dirname "$app")"
aars="$root/libs/target/aar"
framework="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
out="${1:-$app/target}"
mkdir -p "$out/generated-sources/r"

set -- -S "$root/src/main/res"
packages="tw.com.fenvavik.utilslib:tw.com.fenvavik.androidyoutubeplayer"
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && set -- "$@" -S "$dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case ":$packages:" in *":$pkg:"*|"::") ;; *) [ -n "$pkg" ] && packages="$packages:$pkg" ;; esac
done

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "$@" \
  -I "$framework" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" \
  --extra-packages "$packages"

# Robolectric reads the linked resources through this file on the test class path.
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=tw.com.fenvavik.evrotix
PROPS
