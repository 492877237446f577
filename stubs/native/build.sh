#!/bin/bash
# Builds the decoder stand-ins (C, JNI) of stubs/native into the folder given (target/native).
set -e
out=${1:-target/native}
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
for c in "$here"/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$(basename "${c%.c}").so" "$c"
done
