#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do for this app.

1. Stages src/main/java into target/staged-sources, leaving out the files that build/excluded-sources.txt names.
2. Unpacks the AARs that Maven copied (target/aar/main, target/aar/all): their classes.jar and libs/*.jar become
   classes of this module (target/classes; test-only AARs: target/test-classes), their res/ folders are copied and
   rewritten where Debian's aapt (v1) can't read them.
3. Merges the libraries' manifest entries into the app's manifest (target/merged-manifest/AndroidManifest.xml), as the
   Gradle plugin's manifest merger would: their permissions and application components, meta-data of a component
   declared by several libraries joined under one element.
4. Runs aapt over the app's and the libraries' resources: R.java for the app package, the same R under every library
   package that has resources, and the resource package target/resources.ap_ (with src/main/assets). aapt v1 has no
   `navigation` resource type: the app's res/navigation graphs go in as xml resources, and R gets a `navigation`
   class naming the same ids, as aapt2 would.
5. Writes Robolectric's com/android/tools/test_config.properties.
Usage: prepare.py PROJECT_DIR
"""
import copy, fnmatch, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

root = os.path.abspath(sys.argv[1])
target = os.path.join(root, "target")
src = os.path.join(root, "src", "main", "java")
stage = os.path.join(target, "staged-sources")
gen_r = os.path.join(target, "generated-sources", "r")
package = "com.ixvolix.belvotra"
framework = "/usr/share/android-framework-res/framework-res.apk"
merged_manifest = os.path.join(target, "merged-manifest", "AndroidManifest.xml")
ANDROID, TOOLS = "http://schemas.android.com/apk/res/android", "http://schemas.android.com/tools"
NAME = f"{{{ANDROID}}}name"


def excluded_patterns():
    patterns = []
    with open(os.path.join(root, "build", "excluded-sources.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                patterns.append(line)
    return patterns


def stage_sources():
    patterns = excluded_patterns()
    wanted = set()
    for dirpath, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), src)
            if not any(fnmatch.fnmatchcase(rel, p) for p in patterns):
                wanted.add(rel)
    for dirpath, _, files in os.walk(stage):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), stage)
            if rel not in wanted:
                os.remove(os.path.join(dirpath, name))
    for rel in wanted:
        a, b = os.path.join(src, rel), os.path.join(stage, rel)
        if not os.path.exists(b) or os.path.getmtime(a) != os.path.getmtime(b):
            os.makedirs(os.path.dirname(b), exist_ok=True)
            shutil.copy2(a, b)
    print(f"prepare: {len(wanted)} source files staged")


def extract_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for info in jar.infolist():
            n = info.filename
            if info.is_dir() or n.endswith((".SF", ".RSA", ".DSA")) or n == "META-INF/MANIFEST.MF":
                continue
            jar.extract(info, dest)


# what aapt v1 can't read in the libraries' resources, and its rewrite
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def rewrite_values(text, macros):
    text = MACRO.sub("", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        body = re.sub(r'<attr\b[^>]*?name="(android:[^"]+)"[^>]*?(?:/>|>.*?</attr>)', r'<attr name="\1"/>', m.group(0),
                      flags=re.S)
        return body.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')

    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def copy_res(aar, dest, macros):
    for info in aar.infolist():
        if not info.filename.startswith("res/") or info.is_dir():
            continue
        out = os.path.join(dest, info.filename)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        data = aar.read(info)
        if info.filename.endswith(".xml"):
            text = data.decode("utf-8")
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if info.filename.startswith("res/values"):
                text = rewrite_values(text, macros)
            else:
                text = text.replace('"@id/', '"@+id/')
            data = text.encode("utf-8")
        with open(out, "wb") as f:
            f.write(data)


def unpack_aars():
    stamp = os.path.join(target, "aar", "unpacked.stamp")
    main_dir, all_dir = os.path.join(target, "aar", "main"), os.path.join(target, "aar", "all")
    main = sorted(os.listdir(main_dir))
    lib_res, packages = [], []
    macros = {}
    for name in main:
        with zipfile.ZipFile(os.path.join(main_dir, name)) as aar:
            for info in aar.infolist():
                if info.filename.startswith("res/values") and info.filename.endswith(".xml"):
                    for m in MACRO.finditer(aar.read(info).decode("utf-8")):
                        macros[m.group(1)] = m.group(2)
    listing = "\n".join(main + sorted(os.listdir(all_dir)))
    fresh = not os.path.exists(stamp) or open(stamp).read() != listing
    for name in main:
        res_dir = os.path.join(target, "aar-res", name[:-4])
        with zipfile.ZipFile(os.path.join(main_dir, name)) as aar:
            names = aar.namelist()
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            pkg = re.search(r'package="([^"]+)"', manifest).group(1)
            if "R.txt" in names and aar.read("R.txt").strip():
                packages.append(pkg)
            if any(n.startswith("res/") and not n.endswith("/") for n in names):
                lib_res.append(os.path.join(res_dir, "res"))
            if fresh:
                shutil.rmtree(res_dir, ignore_errors=True)
                copy_res(aar, res_dir, macros)
                for n in names:
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        extract_jar(aar.read(n), os.path.join(target, "classes"))
    if fresh:
        for name in sorted(set(os.listdir(all_dir)) - set(main)):
            with zipfile.ZipFile(os.path.join(all_dir, name)) as aar:
                for n in aar.namelist():
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        extract_jar(aar.read(n), os.path.join(target, "test-classes"))
        with open(stamp, "w") as f:
            f.write(listing)
    return lib_res, sorted(set(packages) - {package})


def strip_tools(element):
    for e in element.iter():
        for key in [k for k in e.attrib if k.startswith(f"{{{TOOLS}}}")]:
            del e.attrib[key]


def merge_manifests():
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", TOOLS)
    app = ET.parse(os.path.join(root, "src", "main", "AndroidManifest.xml"))
    manifest = app.getroot()
    application = manifest.find("application")
    permissions = {e.get(NAME) for e in manifest.findall("uses-permission")}
    components = {(e.tag, e.get(NAME)): e for e in application}
    main_dir = os.path.join(target, "aar", "main")
    for name in sorted(os.listdir(main_dir)):
        with zipfile.ZipFile(os.path.join(main_dir, name)) as aar:
            text = aar.read("AndroidManifest.xml").decode("utf-8").replace("${applicationId}", package)
        lib = ET.fromstring(text)
        for perm in lib.findall("uses-permission"):
            if perm.get(NAME) not in permissions and perm.get(f"{{{TOOLS}}}node") != "remove":
                permissions.add(perm.get(NAME))
                manifest.insert(list(manifest).index(application), copy.deepcopy(perm))
        for child in (lib.find("application") if lib.find("application") is not None else []):
            key = (child.tag, child.get(NAME))
            if child.get(f"{{{TOOLS}}}node") == "remove":
                continue
            if key not in components:
                components[key] = copy.deepcopy(child)
                application.append(components[key])
            else:
                have = {(e.tag, e.get(NAME)) for e in components[key]}
                for sub in child:
                    if (sub.tag, sub.get(NAME)) not in have:
                        components[key].append(copy.deepcopy(sub))
    strip_tools(manifest)
    os.makedirs(os.path.dirname(merged_manifest), exist_ok=True)
    app.write(merged_manifest, encoding="utf-8", xml_declaration=True)


def run_aapt(lib_res, packages):
    shutil.rmtree(gen_r, ignore_errors=True)
    os.makedirs(gen_r)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29", "-M", merged_manifest,
           "-I", framework, "-J", gen_r, "-F", os.path.join(target, "resources.ap_")]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    app_res = os.path.join(target, "app-res")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(root, "src", "main", "res"), app_res)
    graphs = []
    if os.path.isdir(os.path.join(app_res, "navigation")):
        os.makedirs(os.path.join(app_res, "xml"), exist_ok=True)
        for name in sorted(os.listdir(os.path.join(app_res, "navigation"))):
            shutil.move(os.path.join(app_res, "navigation", name), os.path.join(app_res, "xml", name))
            graphs.append(name[:-4])
        os.rmdir(os.path.join(app_res, "navigation"))
    for d in [app_res] + lib_res:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    r_path = os.path.join(gen_r, *package.split("."), "R.java")
    r_java = open(r_path).read()
    if graphs:
        xml_class = r_java[r_java.index("public static final class xml"):]
        ids = dict(re.findall(r"public static final int (\w+)=(0x[0-9a-f]+);", xml_class[:xml_class.index("}")]))
        fields = "".join(f"        public static final int {g}={ids[g]};\n" for g in graphs)
        r_java = r_java[:r_java.rindex("}")] + f"    public static final class navigation {{\n{fields}    }}\n}}\n"
        with open(r_path, "w") as f:
            f.write(r_java)
    for pkg in packages:
        out = os.path.join(gen_r, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write(r_java.replace(f"package {package};", f"package {pkg};", 1))
    print(f"prepare: R for {package} and {len(packages)} library packages")


def write_test_config():
    out = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write(f"android_merged_manifest={merged_manifest}\n"
                f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n"
                f"android_custom_package={package}\n")


stage_sources()
lib_res, packages = unpack_aars()
merge_manifests()
run_aapt(lib_res, packages)
write_test_config()
