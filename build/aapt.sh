#!/usr/bin/env bash
# Unpacks the AARs in BUILD/aar (their classes into CLASSES, their res/ beside them) and those in BUILD/test-aar
# (their classes into BUILD/test-aar/classes, on the test classpath), then compiles the manifest,
# the app's resources and assets and the AARs' resources with aapt into BUILD/app.ap_ (read by Robolectric)
# and BUILD/generated-sources/r (R for the app and each library package).
# Usage: build/aapt.sh BUILD FRAMEWORK_APK CLASSES
set -euo pipefail
shopt -s nullglob
build=$1; framework=$2; classes=$3
root=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$root/src/main/res"); pkgs=()
mkdir -p "$classes" "$build/generated-sources/r"
for aar in "$build"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
    # aapt takes <item type="id"> for <id>, no format on the framework's own attributes, and ids made where used
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in "$build"/test-aar/*.aar; do
  [ -f "${aar%.aar}.jar" ] && continue
  unzip -p "$aar" classes.jar > "${aar%.aar}.jar"
  unzip -qo "${aar%.aar}.jar" -d "$build/test-aar/classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
  -I "$framework" -J "$build/generated-sources/r" -F "$build/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
