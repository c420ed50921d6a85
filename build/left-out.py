#!/usr/bin/env python3
"""Keeps build/left-out.txt true: the first-commit sources that do not compile yet.

  python3 build/left-out.py [PATH_PREFIX ...]

Takes the entries under each PATH_PREFIX (e.g. src/main/java/com/beltetra/) off the list, or every
entry with --all, then compiles and puts back each file the compilers reject, until the build compiles.
"""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
LIST = 'build/left-out.txt'
lines = open(LIST).read().splitlines()
head = [l for l in lines if l.startswith('#') or not l.strip()]
entries = [l for l in lines if l.strip() and not l.startswith('#')]
prefixes = [a for a in sys.argv[1:] if not a.startswith('--')]
if '--all' in sys.argv:
    prefixes = ['']
kept = [e for e in entries if not any(e.startswith(p) for p in prefixes)] if prefixes else entries
print('trying', len(entries) - len(kept), 'files back in', flush=True)

def write(es):
    open(LIST, 'w').write('\n'.join(head + sorted(set(es))) + '\n')

pat = re.compile(r'target/filtered-src/(\S+?\.(?:java|kt))\b')
for rnd in range(80):
    write(kept)
    r = subprocess.run(['mvn', '-q', '-o', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('target/left-out-last.log', 'w').write(out)
    if r.returncode == 0:
        print('compiles; left out:', len(kept), '(round %d)' % rnd)
        break
    bad = {'src/main/java/' + m.group(1) for line in out.splitlines() if 'ERROR' in line or line.startswith('e:')
           for m in [pat.search(line)] if m}
    if not bad:
        print(out[-4000:])
        sys.exit('build fails outside the left-out sources: see target/left-out-last.log')
    kept += sorted(bad)
    print('round', rnd, 'put back', len(bad), flush=True)
