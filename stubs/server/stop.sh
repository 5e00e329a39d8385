#!/usr/bin/env bash
# Stops the stand-in for the portals' servers that start.sh started (by its pid in target/portal-stub/pid).
cd "$(dirname "$0")/../.."
PIDFILE=target/portal-stub/pid
if [ -f "$PIDFILE" ]; then
	kill "$(cat "$PIDFILE")" 2>/dev/null || true
	rm -f "$PIDFILE"
fi
