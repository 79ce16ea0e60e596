#!/usr/bin/env bash
# System packages the Maven build needs (Debian 12 bookworm and 13 trixie, amd64 and arm64):
#   aapt                  - Android Asset Packaging Tool: makes R.java and the resource apk
#   android-framework-res - /usr/share/android-framework-res/framework-res.apk, passed to aapt as -I
#   unzip                 - unpacks the AARs
# Run as root (CI runs as root). Idempotent.
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends "${need[@]}"
fi
aapt version
