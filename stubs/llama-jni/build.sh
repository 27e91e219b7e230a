#!/bin/sh
# Builds the llama-jni stand-in: build.sh OUTDIR -> OUTDIR/libllama-jni.so
set -e
if [ $# -ne 1 ]; then
    echo "usage: $0 OUTDIR" >&2
    exit 2
fi
OUTDIR=$1
HERE=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ]; then
    JAVAC=$(readlink -f "$(which javac)")
    JAVA_HOME=$(dirname "$(dirname "$JAVAC")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    echo "jni.h not found under $JAVA_HOME/include" >&2
    exit 1
fi
mkdir -p "$OUTDIR"
gcc -std=c99 -D_POSIX_C_SOURCE=200809L -shared -fPIC -O2 -Wall -pthread \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUTDIR/libllama-jni.so" "$HERE/llama_jni.c"
