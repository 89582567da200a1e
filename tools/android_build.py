#!/usr/bin/env python3
"""Android steps of the Maven build (run by antrun in generate-sources).

usage: android_build.py TARGET_DIR "EXCLUDED GLOBS"

1. Unpacks the AARs that Maven copied to TARGET/aars/{main,test}: classes.jar and libs/*.jar into
   TARGET/classes (test ones into TARGET/test-classes), res into TARGET/aar-res, rewriting the three
   things Debian's aapt v1 rejects.
2. Stages src/main/java less the excluded files into TARGET/staged/main (the source root).
3. Runs aapt: R.java for fma.app and every library package into TARGET/generated-sources/r, and the
   resource apk TARGET/resources.ap_ that Robolectric loads, and fma.app.BuildConfig.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
excluded = [g.strip() for g in sys.argv[2].split() if g.strip()] if len(sys.argv) > 2 else []
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, zf, dest):
    for name in zf.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            with zipfile.ZipFile(zf.open(name)) as jar:
                for entry in jar.namelist():
                    if entry.endswith("/") or (entry.startswith("META-INF/")
                                               and not entry.endswith(".kotlin_module")):
                        continue
                    out = os.path.join(dest, entry)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, "wb") as f:
                        f.write(jar.read(entry))


def fix_res(path):
    text = open(path, encoding="utf-8").read()
    new = text
    if "/values" in path:
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', new)

        def strip_format(m):
            return re.sub(r'<attr [^>]*name="android:[^"]+"[^>]*>',
                          lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(0))
        new = re.sub(r"<declare-styleable.*?</declare-styleable>", strip_format, new, flags=re.S)
    if "/layout" in path:
        new = re.sub(r'"@id/', '"@+id/', new)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)


def unpack_aars(kind, classes_dir):
    stamp = os.path.join(target, "aars", kind + ".stamp")
    aars = sorted(glob.glob(os.path.join(target, "aars", kind, "*.aar")))
    key = "\n".join(aars)
    packages, res_dirs = [], []
    fresh = os.path.exists(stamp) and open(stamp).read().split("\n---\n")[0] == key
    for aar in aars:
        base = os.path.splitext(os.path.basename(aar))[0]
        res_out = os.path.join(target, "aar-res", base)
        with zipfile.ZipFile(aar) as zf:
            names = zf.namelist()
            if not fresh:
                unpack_classes(aar, zf, classes_dir)
                shutil.rmtree(res_out, ignore_errors=True)
                for name in names:
                    if name.startswith("res/") and not name.endswith("/"):
                        out = os.path.join(res_out, name)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, "wb") as f:
                            f.write(zf.read(name))
                        if out.endswith(".xml"):
                            fix_res(out)
            if "R.txt" in names and zf.read("R.txt").strip() and kind == "main":
                manifest = zf.read("AndroidManifest.xml").decode("utf-8")
                packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
                if os.path.isdir(os.path.join(res_out, "res")):
                    res_dirs.append(os.path.join(res_out, "res"))
    if not fresh:
        with open(stamp, "w") as f:
            f.write(key + "\n---\n")
    return packages, res_dirs


def stage_sources():
    src = os.path.abspath("src/main/java")
    dest = os.path.join(target, "staged", "main")
    wanted = set()
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if not any(fnmatch.fnmatch(rel, g) for g in excluded):
                wanted.add(rel)
    for root, _, files in os.walk(dest):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), dest)
            if rel not in wanted:
                os.remove(os.path.join(root, name))
    for rel in wanted:
        a, b = os.path.join(src, rel), os.path.join(dest, rel)
        if not os.path.exists(b) or open(a, "rb").read() != open(b, "rb").read():
            os.makedirs(os.path.dirname(b), exist_ok=True)
            shutil.copy2(a, b)


def run_aapt(packages, res_dirs):
    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(sorted(set(packages))),
            "-J", r_dir, "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # BuildConfig, as the Android build would write it, with the manifest's versionCode
    manifest = open("src/main/AndroidManifest.xml", encoding="utf-8").read()
    version_code = re.search(r'android:versionCode="(\d+)"', manifest).group(1)
    with open(os.path.join(r_dir, "fma", "app", "BuildConfig.java"), "w") as f:
        f.write("package fma.app;\n\npublic final class BuildConfig {\n"
                "  public static final int VERSION_CODE = %s;\n}\n" % version_code)


os.makedirs(os.path.join(target, "classes"), exist_ok=True)
os.makedirs(os.path.join(target, "test-classes"), exist_ok=True)
main_packages, main_res = unpack_aars("main", os.path.join(target, "classes"))
unpack_aars("test", os.path.join(target, "test-classes"))
stage_sources()
run_aapt(main_packages, main_res)
