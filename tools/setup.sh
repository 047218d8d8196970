#!/usr/bin/env bash
# Installs the non-Maven tools the build needs with apt-get (tested on Debian bookworm arm64;
# the same packages exist for amd64):
#   aapt                  aapt v1 (Android 10 build tools), compiles res/ and writes R.java
#   android-framework-res framework-res.apk of API 29, the android: resources aapt links against
#   unzip                 unpacks the .aar files
set -euo pipefail
need=()
command -v aapt  >/dev/null || need+=(aapt)
command -v unzip >/dev/null || need+=(unzip)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
[ ${#need[@]} -eq 0 ] && exit 0
SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
echo "installing ${need[*]} with apt-get" >&2
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
