#!/bin/sh
# Prepares the Maven build (called by pom.xml in generate-sources):
#  1. copies the sources that compile (src/main/java less the list in build/not-yet-compiling.txt,
#     and the library stand-ins in stubs/libs) to <build.dir>/src, where Kotlin and javac read them,
#     and the tests (src/test/java and the backend stand-in in stubs/server/src) to <build.dir>/test-src;
#  2. puts the classes of the AAR libraries that Maven fetched into the build's class folders;
#  3. runs Debian's aapt over src/main/res and the libraries' res/: R for every R package the code
#     names, and the resource package that Robolectric loads (test_config.properties).
# Usage: sh build/prepare.sh <build.dir> <excludes file> <framework-res.apk>
set -e
out=$1
excludes=$2
framework=$3
top=$(pwd)
src=$out/src
app_package=com.quanevan.inst.kids
app_r_packages=com.quanevan.tyty.inst:com.quanevan.tyty.common:com.quanevan.service:com.quanevan.course:com.quanevan.common:com.easemob.chatui

# the class folders are made afresh, so that no class of a file taken out of the build stays behind
rm -rf "$src" "$out/test-src" "$out/classes" "$out/test-classes"
mkdir -p "$src" "$out/test-src" "$out/classes" "$out/test-classes/com/android/tools" "$out/aar"

# 1. sources
copy() { # $1 source root, $2 destination
  if [ -d "$1" ]; then
    (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
      | grep -vxF -f "$excludes" | tar -cf - -T -) | tar -C "$2" -xf -
  fi
}
copy src/main/java "$src"
copy stubs/libs "$src"
copy src/test/java "$out/test-src"
copy stubs/server/src "$out/test-src"

# 2. AAR classes (main ones into classes, test ones into test-classes)
lib_res=""
lib_packages=""
unpack() { # $1 aar, $2 class folder
  dir=$out/aar/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    touch "$dir/.done"
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
}
for aar in "$out"/aars/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$out/classes"
  dir=$out/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    lib_res="$lib_res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    lib_packages="$lib_packages:$pkg"
  fi
done
for aar in "$out"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$out/test-classes"
done

# 3. resources
assets=""
if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
res=""
if [ -d src/main/res ]; then res="-S src/main/res"; fi
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res $lib_res $assets \
  -I "$framework" -J "$src" -F "$out/resources.ap_" --extra-packages "$app_r_packages$lib_packages"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
PROPS
