#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs and the apklib that Maven copied
# to target/aar, puts their classes on the class path (test AARs on the test class path), adds the
# apklib's sources, and runs Debian's aapt over the app's and the libraries' res to make R for every
# package and the resource package that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/generated-sources/r" "$T/generated-sources/apklib"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/apklib"
res=()
pkgs=cn.velmeria.lmkit
for a in "$T"/aar/*; do
  n=$(basename "$a")
  d=$X/$n
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  case $n in
    *.apklib) cp -r "$d/src/." "$T/generated-sources/apklib/" ;;
  esac
  case $n in
    androidx.test.*) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs"
