#!/usr/bin/env bash
# Starts the app's launcher activity under Robolectric and prints what its home screen shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never test-compile exec:exec@start
