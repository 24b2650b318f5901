"""Stand-in for the app's server www.server.example: Python's standard library only, its data in data.json beside it.
The app's JVM reaches it as an HTTP proxy, so each request names an absolute URL; only its path counts.
Usage: python3 stubs/server.py [port], on 127.0.0.1 (8089 by default)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)


def search(p):
    size = DATA['pageSize']
    start = (int(p['currPage']) - 1) * size
    found = [r for r in DATA['records'] if p['keyWord'] in r['title']]
    return {'contents': found[start:start + size]}


ROUTES = {
    '/cheat/searchByKeyWordJsonAPP.action': search,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body, kind='application/json;charset=UTF-8'):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        form = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        params = {k: v[0] for k, v in parse_qs(form).items()}
        route = ROUTES.get(urlsplit(self.path).path)
        try:
            result = route(params) if route else None
        except (KeyError, ValueError):
            return self.answer(400, b'{}')
        if result is None:
            return self.answer(404, b'{}')
        self.answer(200, json.dumps(result, ensure_ascii=False).encode('utf-8'))

    def do_GET(self):
        if urlsplit(self.path).path != '/avatar.png':
            return self.answer(404, b'{}')
        with open(os.path.join(HERE, 'avatar.png'), 'rb') as f:
            self.answer(200, f.read(), 'image/png')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
