#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources (see shared/BUILD.md):
# unpacks each AAR that Maven copied to target/aar-files into target/aars/<name>, and its
# classes.jar and libs/*.jar into target/classes; then aapt links the manifest with the app's,
# the stand-ins' and the AARs' resources, writes every R class to target/generated-sources/r and
# compiles them into target/classes (the compiler plugin's excludes would also drop them: they
# share the first commit's R file names).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r"

res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
# The R classes the code imports besides the app's own.
packages=com.drarevio.mercury.streamingplayer:com.htc.lib1.cc:net.danlew.android.joda
for aar in "$t"/aar-files/*.aar; do
  dir="$t/aars/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # unzip exits 11 on a jar that holds nothing but META-INF.
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=":$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$packages"

find "$t/generated-sources/r" -name R.java > "$t/r-sources.txt"
javac -nowarn --release 17 -d "$t/classes" @"$t/r-sources.txt"
