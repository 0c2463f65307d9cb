#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources), run by exec-maven-plugin.

- unpacks each AAR named in target/aars/{runtime,test}.txt (written by
  maven-dependency-plugin, in Maven's order) under target/aars/<name>/;
- unzips its classes.jar and libs/*.jar into target/classes (AARs only the
  tests use into target/test-classes);
- copies each res/ (the app's and the AARs') rewritten for aapt v1;
- runs aapt: app res first, then the AARs; writes target/resources.ap_ and the
  app's R (from aapt's R.txt) under target/generated-sources/r;
- writes each library package's R, trimmed to the library's R.txt, with the
  ids of the app's R.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
AARS = os.path.join(TARGET, "aars")
GEN = os.path.join(TARGET, "generated-sources", "r")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src", "main", "res")
ASSETS = os.path.join(BASE, "src", "main", "assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "net.soltanex.radio.romania"

NEW_API = re.compile(r"-v(\d+)(-|$)")
ID_TAG = re.compile(r"<id(\s)")
ANDROID_ATTR = re.compile(r'<attr\s[^>]*name="android:[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
FRACTION_DIMEN = re.compile(r'<dimen(\s+name="[^"]+")>([^<]*%)</dimen>')


def read_list(name):
    path = os.path.join(AARS, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(":") if p]


def rewrite_res(src, dst):
    """Copy a res/ dir, rewritten for aapt v1 (see BUILD-NOTES)."""
    shutil.rmtree(dst, ignore_errors=True)
    os.makedirs(dst)
    for sub in sorted(os.listdir(src)):
        m = NEW_API.search(sub)
        if m and int(m.group(1)) >= 30:
            continue  # values-v31 etc. name framework resources aapt's framework lacks
        sdir = os.path.join(src, sub)
        if not os.path.isdir(sdir):
            continue
        ddir = os.path.join(dst, sub)
        os.makedirs(ddir)
        values = sub == "values" or sub.startswith("values-")
        for f in os.listdir(sdir):
            sf, df = os.path.join(sdir, f), os.path.join(ddir, f)
            if not f.endswith(".xml"):
                shutil.copyfile(sf, df)
                continue
            text = open(sf, encoding="utf-8").read()
            if values:
                text = ID_TAG.sub(r'<item type="id"\1', text).replace("</id>", "</item>")
                text = ANDROID_ATTR.sub(lambda m: FORMAT.sub("", m.group(0)), text)
                text = FRACTION_DIMEN.sub(r'<item type="dimen" format="fraction"\1>\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(df, "w", encoding="utf-8") as out:
                out.write(text)


def unpack(aar):
    """Unpack an AAR once under target/aars/<name>/ with res-aapt/ beside its res/."""
    name = os.path.basename(aar)[:-len(".aar")]
    d = os.path.join(AARS, name)
    done = os.path.join(d, ".done")
    if not os.path.exists(done) or os.path.getmtime(done) < os.path.getmtime(aar):
        tmp = "%s.%d" % (d, os.getpid())  # unpack aside, then move: safe if two builds run at once
        shutil.rmtree(tmp, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(tmp)
        if os.path.isdir(os.path.join(tmp, "res")):
            rewrite_res(os.path.join(tmp, "res"), os.path.join(tmp, "res-aapt"))
        open(os.path.join(tmp, ".done"), "w").close()
        shutil.rmtree(d, ignore_errors=True)
        try:
            os.rename(tmp, d)
        except OSError:
            shutil.rmtree(tmp, ignore_errors=True)
    return d


def extract_jars(d, classes):
    jars = [os.path.join(d, "classes.jar")]
    libs = os.path.join(d, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/MANIFEST")])


def manifest_package(d):
    text = open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package\s*=\s*"([^"]+)"', text).group(1)


def read_symbols(path):
    """R.txt -> {(type, name): (javatype, value)} in file order."""
    syms = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def write_r(package, keys, app_syms, out_dir):
    by_type = {}
    for key, (jtype, _) in keys.items():
        if key in app_syms:
            jtype, value = app_syms[key]
        else:  # only in a dropped -v30+ dir: keep the field, no resource
            value = "{ }" if jtype == "int[]" else "0"
        by_type.setdefault(key[0], []).append((jtype, key[1], value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for jtype, name, value in by_type[rtype]:
            lines.append("    public static final %s %s = %s;" % (jtype, name, value))
        lines.append("  }")
    lines.append("}")
    pdir = os.path.join(out_dir, *package.split("."))
    os.makedirs(pdir, exist_ok=True)
    with open(os.path.join(pdir, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    runtime = read_list("runtime.txt")
    test_only = [a for a in read_list("test.txt") if a not in runtime]
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    libs = []
    for aar in runtime:
        d = unpack(aar)
        extract_jars(d, classes)
        libs.append(d)
    for aar in test_only:
        extract_jars(unpack(aar), test_classes)

    app_res = os.path.join(TARGET, "res-aapt")
    if os.path.isdir(APP_RES):
        rewrite_res(APP_RES, app_res)
    else:
        os.makedirs(app_res, exist_ok=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    symbols = os.path.join(TARGET, "aapt-symbols")
    os.makedirs(symbols, exist_ok=True)
    os.makedirs(os.path.join(TARGET, "aapt-r"), exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", app_res]
    for d in libs:
        if os.path.isdir(os.path.join(d, "res-aapt")):
            cmd += ["-S", os.path.join(d, "res-aapt")]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-J", os.path.join(TARGET, "aapt-r"), "-F", os.path.join(TARGET, "resources.ap_"), "--output-text-symbols", symbols]
    if subprocess.call(cmd) != 0:
        sys.exit("aapt failed")

    app_syms = read_symbols(os.path.join(symbols, "R.txt"))
    packages = {}
    for d in libs:
        rtxt = os.path.join(d, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            keys = packages.setdefault(manifest_package(d), {})
            keys.update(read_symbols(rtxt))
    packages[APP_PACKAGE] = app_syms  # written from R.txt: aapt's own R.java is 10x larger
    for package, keys in packages.items():
        write_r(package, keys, app_syms, GEN)
    print("android-res: %d AARs, %d R classes" % (len(runtime) + len(test_only), len(packages)))


if __name__ == "__main__":
    main()
