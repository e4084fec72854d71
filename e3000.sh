#!/usr/bin/env bash
# Starts the built program in Equinox with the Eclipse workbench, in the working directory.
# Options -D... go to Java, other arguments to the program; exits with the program's code.
here=$(cd "$(dirname "$0")" && pwd)
plugins=$here/target/plugins
conf=$here/target/configuration
mkdir -p "$conf"

bundles=()
for jar in "$plugins"/*.jar; do
	name=$(basename "$jar")
	case $name in
		org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) ;;
		org.apache.felix.scr-*) bundles+=("reference:file:$name@2:start") ;;
		*) bundles+=("reference:file:$name") ;;
	esac
done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n' "$(IFS=,; echo "${bundles[*]}")" > "$conf/config.ini"

options=()
args=()
for arg in "$@"; do
	case $arg in
		-D*) options+=("$arg") ;;
		*) args+=("$arg") ;;
	esac
done

# Without the native launcher this script restarts (23) and relaunches clean (24)
clean=()
while true; do
	java -Dosgi.framework="file:$plugins/org.eclipse.osgi-3.24.0.jar" -Dorg.eclipse.swt.internal.SessionManagerDBus.disable=true "${options[@]}" \
		-jar "$plugins"/org.eclipse.equinox.launcher-1.7.100.jar -configuration "$conf" -data "$here/target/workspace" \
		-application com.zenvetec.e2500.application -consoleLog "${clean[@]}" "${args[@]}"
	code=$?
	case $code in
		23) clean=() ;;
		24) clean=(-clean) ;;
		*) exit $code ;;
	esac
done
