#!/usr/bin/env bash
# Android steps that Maven has no plug-in for, run by the pom in generate-sources:
#   resources: unpack the AARs (target/aars), compile src/main/res with Debian's aapt into the
#              resource table and one R.java per package; point Robolectric at them.
#   sources:   copy src/main/java to target/src, less the files in build/out-of-build.txt.
#   classes:   put each AAR's classes on the class path (unzipped into target/classes).
#   all:       the three in that order.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}
AARS=${AARS:-target/aars}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() {
  mkdir -p "$OUT/aar"
  for aar in "$AARS"/*.aar; do
    dir="$OUT/aar/$(basename "$aar" .aar)"
    [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt 29 takes no <id> tag in values (lifecycle-runtime 2.3.1 has one)
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    # support-compat's resources are androidx core's under the old package; the calendar's ViewPager uses none
    case "$aar" in */support-compat-*) rm -rf "$dir/res" ;; esac
  done
}

resources() {
  unpack
  local args=() pkgs=()
  for dir in "$OUT"/aar/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  done
  rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
  local assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    "${assets[@]}" -I "$FRAMEWORK" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  mkdir -p "$OUT/test-classes/com/android/tools"
  cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$OUT/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.almedor.meldarel
PROPS
}

sources() {
  rm -rf "$OUT/src"; mkdir -p "$OUT/src"
  cp -r src/main/java/. "$OUT/src/"
  sed "s/#.*//" build/out-of-build.txt | while read -r f; do if [ -n "$f" ]; then rm -rf "$OUT/src/$f"; fi; done
  return 0
}

classes() {
  mkdir -p "$OUT/classes"
  for dir in "$OUT"/aar/*/; do
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/classes"
    done
  done
  return 0
}

case "${1:-all}" in
  resources) resources ;;
  sources) sources ;;
  classes) unpack; classes ;;
  all) resources; sources; classes ;;
esac
