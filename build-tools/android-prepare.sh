#!/usr/bin/env bash
# Android build steps that plain Maven lacks, without the Android SDK.
# Needs Debian's packages aapt, android-framework-res and unzip (see build-tools/install-deps.sh).
#
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files/ into target/aar/<groupId>.<artifactId>/
#     and unzip its classes.jar (and libs/*.jar) into target/classes; test AARs go into target/test-classes;
#  2. run aapt once over src/main/res plus every support-library AAR's res/: R.java for the app, for every
#     AAR package and for com.authreal into target/generated-sources/r, and the packaged resources into
#     target/android/resources.ap_, which Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
#     The first commit keeps its own BuildConfig.java and Manifest.java, so neither is generated;
#  3. make the stand-in server's certificate for every host in stubs/hosts, and a trust store holding it.
# Usage: android-prepare.sh <module basedir>
set -euo pipefail
cd "${1:-.}"

FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
T=target
GEN=$T/generated-sources/r
OUT=$T/android

for tool in "$AAPT" unzip keytool; do
  command -v "$tool" >/dev/null || { echo "$tool not found: run build-tools/install-deps.sh" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: run build-tools/install-deps.sh" >&2; exit 1; }

# 1: AARs
unpack_aars() { # <dir of .aar files> <unpack dir> <classes dir>
  local from="$1" to="$2" classes="$3" aar name
  rm -rf "$to"; mkdir -p "$to" "$classes"
  [ -d "$from" ] || return 0
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$to/$name"
    for jar in "$to/$name"/classes.jar "$to/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
  done
}
unpack_aars $T/aar-files $T/aar $T/classes
unpack_aars $T/aar-test-files $T/aar-test $T/test-classes

# 2: resources. The androidx AARs come only with easypermissions, for their classes: their res stays out.
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"
res_args=(-S src/main/res)            # app first: the left-most -S wins when names clash
packages=(com.authreal)               # the face-check stand-in's code reads com.authreal.R
for d in $T/aar/*/; do
  d="${d%/}"
  case "$(basename "$d")" in androidx.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then           # its code reads <its package>.R
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)" \
  -F "$OUT/resources.ap_"
rm -f "$GEN/com/jm/jie/Manifest.java"

# 3: the stand-in server's TLS certificate (made here, never committed)
TLS=$T/stubs-tls
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  san="$(awk '!/^#/ && NF==2 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts),ip:127.0.0.1"
  keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=stand-in server" -ext "SAN=$san" \
    -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -noprompt -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.cer"
  keytool -importcert -noprompt -alias server -file "$TLS/server.cer" \
    -keystore "$TLS/truststore.p12" -storetype PKCS12 -storepass changeit
fi
