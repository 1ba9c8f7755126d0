#!/usr/bin/env bash
# Starts the app: the servers of servers.sh, then MainActivity under Robolectric, which runs its
# automatic update and prints what the screen shows.
cd "$(dirname "$0")"
exec ./servers.sh mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtest.quiet=false
