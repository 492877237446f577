#!/bin/bash
# Start command: runs com.rd.homempaj.start.StartApp in Robolectric (the central server stand-in in-process,
# "srvip" = 127.0.0.1, the manifest's launcher activity); prints the screen's texts, saves target/start-screen.png.
# Usage: stubs/start.sh [ID/PWD]   (with an account: logs in and also saves target/start-main.png)
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.login="$1"
