#!/usr/bin/env bash
# Unpacks each AAR named in $3 (one path per line, in the local Maven repository) into
# $1/<groupId.artifactId>/ and its classes.jar (and libs/*.jar) into the class folder $2.
# An AAR already unpacked (stamp newer than the file) is skipped.
set -euo pipefail
out=$1; classes=$2; list=${3:-}
mkdir -p "$out" "$classes"
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  ver_dir=$(dirname "$aar"); art_dir=$(dirname "$ver_dir"); artifact=$(basename "$art_dir")
  group=$(dirname "$art_dir"); group=${group#*/repository/}; group=${group//\//.}
  dest="$out/$group.$artifact"
  if [ -f "$dest/.stamp" ] && [ "$dest/.stamp" -nt "$aar" ] && [ -f "$classes/.aar.$group.$artifact" ]; then continue; fi
  rm -rf "$dest"; mkdir -p "$dest"
  unzip -q -o "$aar" -d "$dest"
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
  done
  touch "$dest/.stamp" "$classes/.aar.$group.$artifact"
done <<< "$list"
