#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): puts the classes of every AAR on the class path (test-only
# AARs on the test class path), links the app's resources with the AARs' resources in one run of
# Debian's aapt (R sources into target/generated-sources/r, the resource table into
# target/resources.ap_) and writes Robolectric's test_config.properties, which points at them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=target
U=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" "$T/assets" "$T/generated-sources/r"
mkdir -p "$U" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"

res_args=()
packages=()
for aar in "$T"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$U/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  out=$T/test-classes
  [ -f "$T/aars/main/$name.aar" ] && out=$T/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$T/classes" ] || continue
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
  # support-compat is here for its classes (ShowcaseView's ResourcesCompat); its values repeat core's.
  if [ -d "$dir/res" ] && [[ $name != support-compat-* ]]; then
    # aapt v1 rejects a format on an android: attribute that a styleable redeclares.
    find "$dir/res" -path '*values*' -name '*.xml' -exec perl -pi -e 's/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g; s/(<attr\b)\s+format="[^"]*"(\s+name="android:)/$1$2/g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # src/main/java/androidx/drawerlayout/R.java is the project's own.
  if [ -n "$pkg" ] && [ "$pkg" != androidx.drawerlayout ] && [ -f "$dir/classes.jar" ] \
     && grep -aq "${pkg//.//}/R\\$" <(unzip -p "$dir/classes.jar"); then
    packages+=("$pkg")
  fi
done
rm -f "$T"/classes/META-INF/*.{SF,RSA,DSA} "$T"/test-classes/META-INF/*.{SF,RSA,DSA}
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A "$T/assets" -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_merged_assets=$base/$T/assets
android_custom_package=org.zalmenex.goentrance
PROPS
