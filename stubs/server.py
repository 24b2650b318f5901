"""Stand-in for the app's server www.server.example, on 127.0.0.1:argv[1]: the app's HTTP proxy."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
RECORDS = DATA['records']


def search(p):
    size, page = DATA['pageSize'], int(p['currPage'])
    return {'contents': [r for r in RECORDS if p['keyWord'] in r['title']][(page - 1) * size:page * size]}


def login(p, change=False):
    for u in DATA['users']:
        if [u['userName'], u['userPassword']] == [p['userName'], p['userPassword']]:
            if change:
                u.update(name=p['name'], phoneEncrypt=p['phone'])
            return {'errCode': '0', 'userinfo': {'name': u['name'], 'phoneEncrypt': u['phoneEncrypt']}}
    return {'errCode': '3'}


ROUTES = {
    '/cheat/searchByKeyWordJsonAPP.action': search,
    '/cheat/showDetailJsonAPP.action': lambda p: next((r for r in RECORDS if str(r['id']) == p['id']), None),
    '/cheat/myArticleJsonAPP.action': lambda p: {'contents': [r for r in RECORDS if r['author'] == p['userName']]},
    '/portal/personal/userLoginJsonAPP.action': login,
    '/portal/personal/modifyUserJsonAPP.action': lambda p: login(p, True),
    '/android/checkVersion.action':
        lambda p: {'version': '0'} if p['currentVersion'] == DATA['newest']['version'] else DATA['newest'],
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, kind='application/json;charset=UTF-8'):
        self.send_response(200 if body else 404)
        self.send_header('Content-Type', kind)
        self.end_headers()
        self.wfile.write(body or b'{}')

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers['Content-Length'])).decode(), True)
        result = ROUTES.get(urlsplit(self.path).path, lambda p: None)({k: v[0] for k, v in form.items()})
        self.answer(result and json.dumps(result, ensure_ascii=False).encode())

    def do_GET(self):  # the avatars
        self.answer(open(os.path.join(HERE, 'a.png'), 'rb').read(), 'image/png')


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
