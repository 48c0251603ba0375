#!/usr/bin/env bash
# Unpacks the copied Android libraries and builds the resources, as the Android Gradle plugin
# would: classes of every AAR and jar into target/classes, the resources of every AAR and of the
# app linked by aapt2 into target/resources.ap_, R.java for the app and for each library into
# target/gen, and com/android/tools/test_config.properties, which points Robolectric at them.
# Usage: prepare.sh <target dir> <app's src/main> <framework-res.apk>
set -euo pipefail
target=$1 main=$2 framework=$3
here=$(cd "$(dirname "$0")" && pwd)
x=$target/unpacked classes=$target/classes flat=$target/flat gen=$target/gen
rm -rf "$x" "$flat" "$gen"
mkdir -p "$x" "$classes" "$flat" "$gen"

overlays=()
for lib in "$target"/libs/*; do
  name=$(basename "$lib"); name=${name%.*}
  case "$lib" in
    *.jar) unzip -qo "$lib" -d "$classes" ;;
    *.aar)
      unzip -qo "$lib" -d "$x/$name"
      for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
      done
      if [ -d "$x/$name/res" ]; then
        # framework-res.apk is API 29: leave out the few values that name newer android: attributes
        newer=$(grep -rlE 'android:(lStar|windowSplashScreen)' "$x/$name"/res/values* 2>/dev/null || true)
        if [ -n "$newer" ]; then
          perl -0pi -e 's/\s*<(item|attr) name="android:(lStar|windowSplashScreen\w*)"(\/>|>.*?<\/item>)//gs' $newer
        fi
        aapt2 compile --dir "$x/$name/res" -o "$flat/$name.zip"
        overlays+=(-R "$flat/$name.zip")
      fi ;;
  esac
done

rm -f "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/MANIFEST.MF
aapt2 compile --dir "$main/res" -o "$flat/app.zip"
aapt2 link -I "$framework" --manifest "$main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" -R "$flat/app.zip" -o "$target/resources.ap_" \
  --java "$gen" --output-text-symbols "$target/R.txt"
python3 "$here/rgen.py" "$target/R.txt" "$x" "$gen"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$main/AndroidManifest.xml" | head -1)
PROPS
