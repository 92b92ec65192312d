#!/usr/bin/env bash
# Links the app's resources with Debian's aapt2, as the Android build would:
#  - unpacks each AAR that Maven copied into BUILD/aar and puts its classes.jar (and libs/*.jar) into the class output, since Maven puts no AAR
#    on a class path;
#  - compiles each AAR's res/ and src/main/res, links them against framework-res.apk into BUILD/app.apk,
#    keeping every id that the app's R.java holds (--stable-ids), and writes the libraries' R classes
#    (the app's own R.java stays the one in src/main/java);
#  - writes the properties Robolectric reads to find the binary resources.
# Usage: link-resources.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
B=$1 FRAMEWORK=$2
top=$(cd "$(dirname "$0")" && pwd)
aars=$B/aar flat=$B/res-flat gen=$B/generated-sources/r
mkdir -p "$B/classes" "$flat" "$gen" "$B/test-classes/com/android/tools"

stamp=$B/aar.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -newer "$stamp" -name '*.aar' -print -quit)" ]; then
  rm -rf "$aars"/*/ "$flat"/lib-*.zip
  for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar) d=$aars/$(basename "$aar" .aar)/
    unzip -qo "$aar" -d "$d"
    for jar in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$B/classes"
    done
    if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
      aapt2 compile --dir "$d"res -o "$flat/lib-$name.zip"
    fi
  done
  touch "$stamp"
fi

packages=()
for d in "$aars"/*/; do
  if [ -s "$d"R.txt ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
  fi
done

rm -f "$flat/app.zip"
aapt2 compile --dir "$top/src/main/res" -o "$flat/app.zip"

# One line "package:type/name = 0x7f......" for each entry of R.java; styles are named with dots.
awk '/static final class/ { type = $5 }
     /static final int/ { name = $5; sub(/;/, "", $7)
       if (type == "style") gsub(/_/, ".", name)
       print "com.SelviRen.Bangladesh:" type "/" name " = " $7 }' \
  "$top/src/main/java/com/SelviRen/Bangladesh/R.java" > "$B/stable-ids.txt"

rm -rf "$gen"
mkdir -p "$gen"
aapt2 link -o "$B/app.apk" -I "$FRAMEWORK" --manifest "$top/src/main/AndroidManifest.xml" \
  --auto-add-overlay $(for z in "$flat"/lib-*.zip; do printf -- '-R %s ' "$z"; done) -R "$flat/app.zip" \
  --stable-ids "$B/stable-ids.txt" --java "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -rf "$gen/com/SelviRen"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/app.apk
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.SelviRen.Bangladesh
PROPS
