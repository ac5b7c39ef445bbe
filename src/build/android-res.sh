#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# copied every AAR into target/aars/{main,test}.
#  1. unzips each AAR, puts classes.jar (+ libs/*.jar) contents into target/classes (main)
#     or target/test-classes (test-only AARs such as androidx.test:monitor)
#  2. runs Debian's aapt over app res + all AAR res -> R.java (app + library packages)
#     in target/generated-sources/r and the resource apk target/resources.ap_ for Robolectric.
#  3. writes BuildConfig (version name, version code, flavor from the pom) beside R.
set -euo pipefail
base="$1"; build="$2"; version_name="$3"; version_code="$4"; flavor="$5"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

ex="$build/aars/exploded"
rm -rf "$ex"; mkdir -p "$ex" "$build/classes" "$build/test-classes"

explode() { # $1 = dir with .aar files, $2 = class output dir
  local src="$1" out="$2" aar name
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    mkdir -p "$ex/$name"
    unzip -qo "$aar" -d "$ex/$name"
    for j in "$ex/$name"/classes.jar "$ex/$name"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    if [ "$src" = "$build/aars/main" ]; then echo "$name" >> "$ex/.main"; fi
    # aapt1 does not know aapt2's <id name="x"/> shorthand
    if [ -d "$ex/$name/res" ]; then
      find "$ex/$name/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
}
explode "$build/aars/main" "$build/classes"
explode "$build/aars/test" "$build/test-classes"

res_args=(-S "$base/src/main/res")
pkgs=()
if [ -f "$ex/.main" ]; then
  while read -r name; do
    d="$ex/$name"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    # a library needs its own R class only if its R.txt lists symbols
    if [ -s "$d/R.txt" ]; then
      p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
      if [ -n "$p" ]; then pkgs+=("$p"); fi
    fi
  done < <(sort "$ex/.main")
fi
extra=$(IFS=:; echo "${pkgs[*]}")

assets=""; if [ -d "$base/src/main/assets" ]; then assets="$base/src/main/assets"; fi
gen="$build/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
cmd=(aapt package -f -m --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} \
  -M "$base/src/main/AndroidManifest.xml" \
  ${assets:+-A "$assets"} \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$gen" \
  -F "$build/resources.ap_")
if ! "${cmd[@]}"; then
  echo "FAILED: ${cmd[*]}" >&2
  exit 1
fi

# BuildConfig, as the Android build would write it, from the pom's properties
pkg_dir="$gen/com/velsazo/zadkine/mbo"
mkdir -p "$pkg_dir"
cat > "$pkg_dir/BuildConfig.java" <<EOF
package com.velsazo.zadkine.mbo;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.velsazo.zadkine.mbo";
  public static final String FLAVOR = "$flavor";
  public static final int VERSION_CODE = $version_code;
  public static final String VERSION_NAME = "$version_name";
}
EOF
