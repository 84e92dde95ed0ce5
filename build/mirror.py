# Hard-links the source tree into the build's source folder, less the files and folders the pom leaves out.
import os, shutil, sys
src, dst, excluded = sys.argv[1], sys.argv[2], sys.argv[3].split()
shutil.rmtree(dst, ignore_errors=True)
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if any(rel == e or rel.startswith(e.rstrip('/') + '/') for e in excluded):
            continue
        os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
        os.link(os.path.join(src, rel), os.path.join(dst, rel))
