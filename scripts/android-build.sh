#!/usr/bin/env bash
# The Android part of the Maven build (run by the pom at generate-sources, from the project root):
# 1. unzips each AAR that Maven copied to target/aar-files/{main,test}: its classes.jar goes onto the
#    class path (unpacked into target/classes or target/test-classes), its res/ goes to aapt;
# 2. fetches cordova-android 8.1.0 from the npm registry into node_modules (its framework/src is copied to
#    target/cordova-src, a source root);
# 3. runs Debian's aapt: R for the app package and for every package whose R the code imports,
#    and the resource package + manifest that Robolectric reads (target/android, test_config.properties).
set -euo pipefail
T=target
APP_PKG=com.bellelor.android.superkfc
mkdir -p $T/aar $T/classes $T/test-classes $T/android $T/generated-sources/r $T/test-config/com/android/tools
res_dirs=()
pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in $T/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    if [ ! -f "$d/classes.jar" ] || [ "$f" -nt "$d/classes.jar" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$f")
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d $out 2>/dev/null || [ $? = 11 ]   # 11: nothing but META-INF in it
    done
    [ $scope = main ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_dirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
# Cordova's framework, from the npm registry (never committed)
if [ ! -f node_modules/cordova-android/package.json ]; then
  mkdir -p node_modules/cordova-android $T/npm
  tgz=$(cd $T/npm && npm pack --silent cordova-android@8.1.0)
  tar xzf "$T/npm/$tgz" -C node_modules/cordova-android --strip-components=1
fi
# its framework sources, as a source root of the build
if [ ! -d $T/cordova-src ]; then
  cp -r node_modules/cordova-android/framework/src $T/cordova-src
fi
# every package whose R the code imports, and the packages of classes that use R unqualified
for p in $(grep -rhoE '^import [a-z][a-zA-Z0-9_.]*\.R;' src/main/java stubs 2>/dev/null | sed 's/import //; s/\.R;//' | sort -u); do
  pkgs+=("$p")
done
for f in $(grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.[A-Za-z_]' src/main/java stubs 2>/dev/null); do
  grep -qE '^import [a-zA-Z0-9_.]*\.R(\.[a-z]+)?;' "$f" && continue
  pkgs+=("$(sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p' "$f" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd:)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/android/res.ap_
cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml
top=$(pwd)
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/$T/android/AndroidManifest.xml
android_resource_apk=$top/$T/android/res.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=$APP_PKG
PROPS
