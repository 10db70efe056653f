#!/usr/bin/env bash
# Does the Android build steps that Maven has no plug-in for: puts the AARs' classes on the class
# path, links the app's and the AARs' resources into R and target/resources.ap_, and builds the
# native-lib stand-in for this machine. Argument: the JDK home (for the JNI headers).
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
t=target
mkdir -p $t/classes $t/gen $t/native
res=() pkgs=()
for aar in $t/aars/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  mark=$t/classes/.aar-$(basename "$dir")
  if [ -f "$dir/classes.jar" ] && [ ! -f "$mark" ]; then unzip -qo "$dir/classes.jar" -d $t/classes && touch "$mark"; fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o $t/native/libnative-lib.so stubs/native-lib/native-lib.c
