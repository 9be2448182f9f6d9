#!/usr/bin/env bash
# Build step (run by Maven in compile): builds YWLog's mmap file printer (src/main/c) with the
# machine's gcc for the machine it runs on, into target/native/libywlog.so. The JNI headers come
# from JAVA_HOME, else from the JDK running Maven (passed as $1).
set -euo pipefail
cd "$(dirname "$0")/.."
JH=${JAVA_HOME:-}
[ -f "$JH/include/jni.h" ] || JH=$1
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" \
  -o target/native/libywlog.so src/main/c/ywlog_mmap.c
