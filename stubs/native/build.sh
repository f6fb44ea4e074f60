#!/bin/sh
# Builds the stand-in libAudioEngineAndroid.so into directory $1 (default: the current one).
set -e
OUT="${1:-.}"
JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
mkdir -p "$OUT"
gcc -std=c99 -D_POSIX_C_SOURCE=200809L -O2 -Wall -shared -fPIC -pthread -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/libAudioEngineAndroid.so" "$(dirname "$0")/audioengine.c" -lm
