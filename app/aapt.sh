#!/bin/sh
# Packages the app's res and assets with every AAR's res (Debian's aapt) into target/res.apk, writes the R classes
# into target/generated-sources/r, and points Robolectric at the manifest and the resource APK.
set -e
ROOT=$(cd .. && pwd)
T=$(pwd)/target
AARS=$ROOT/aars/target/aars
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/test-config/com/android/tools"
set -- -S "$ROOT/src/main/res"
PKGS="cn.dallanor.widget:com.unity3d.player"
for d in $(ls -d "$AARS"/*/ | sort); do
  # the old support library is there for ARouter's classes only; its res would clash with androidx core's
  case "$d" in *com.android.support.*) continue ;; esac
  [ -d "$d/res" ] && set -- "$@" -S "$d/res"
  [ -d "$d/assets" ] && set -- "$@" -A "$d/assets"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/res.apk" -A "$ROOT/src/main/assets" "$@" --extra-packages "$PKGS"
rm -rf "$T/generated-sources/r/com/google/base"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/res.apk
android_custom_package=com.bashfu.degen
PROPS
