#!/usr/bin/env python3
"""Stand-in for the app backend and the common backend (one HTTP server for both).

The app backend is what data/api/BackendService calls; the common backend is what the local
server stand-in (stubs/res/raw/server) calls. Everything is plain HTTP on one localhost port; a
leading "/api" in a path is ignored, so the endpoints may be given as http://HOST:PORT/api/.

  python3 stubs/backend/backend.py [--host 127.0.0.1] [--port 8765]
                                   [--store backend_store.json] [--clouds DIR]

--store is the JSON file that keeps users, sessions, links, crawl, purge and access requests
and the documents' partial updates (default: backend_store.json in the working directory).
--clouds is the folder of cloud accounts (default: the "clouds" folder next to this script).

Cloud accounts and their photos:

  <clouds>/<service>/<account id>/<name>.json   one photo document per file
  <clouds>/<service>/<account id>/account.json  optional: {"credentials": [...], "profile": {...}}

<service> is the service's name in lower case (dropbox, facebook, flickr, gdrive, instagram,
picasa, onedrive) or its number (2, 3, 4, 6, 10, 11, 12). A document file holds a Document in the
app's own JSON names (dockey, title, doc_name, source_type, source_id, mime_type, media_url,
width, height, thumbnails [{url, width, height}], exif_ts, exif_islocal, meta_ts, meta_islocal,
file_size, albums [{id, title}], custom_tags, namedspaced_tags, ...). source_type and source_id
are always set from the folder; a missing dockey becomes "<file name without .json>:<service
number>". The app keeps a document only with a non-blank mime_type and media_url and at least one
thumbnail. Its date is exif_ts (milliseconds since the epoch; exif_islocal: a local time), or
meta_ts (meta_islocal) where exif_ts is 0 or missing: the sync sets datetime and is_localtime from
them, and an account whose photos all have date 0 is left out of the photo statistics. An album's
id and title are '/'-separated paths that begin with '/', with as many parts each (e.g.
{"id": "/a1/a2", "title": "/Trips/Rome"}); the photo lies in the folder of the whole id.

A sign-in or link names its account by auth_data.external_id. Without one, the account is the
folder whose account.json lists one of the request's credentials (OAuth2 access token or code,
OAuth1 token, internal token), else the service's only account folder, else an id made from the
credential. account.json's "profile" holds the service's profile fields (e.g. "name",
"picture" for facebook and gdrive, "display_name" for dropbox, "user_name" and "photo_url" for
flickr).

Endpoints (bodies and answers are JSON; the session is the X-Htc-Session-Token header):
  POST /user/login?network_operator=  [AuthData]       -> User, header X-Htc-Session-Token
  GET  /user                                           -> User
  PUT  /user/notification        NotificationDeviceId  -> "ok"
  PUT  /resource/link            LinkData              -> User
  POST /resource/unlink          LinkData              -> User
  POST /resource/crawl?mode=     [CrawlerData]         -> "ok"
  POST /resource/deactivate      CrawlerData           -> "ok"  (the account's photos are no
                                                                longer served until relinked)
  POST /access/sources           DeviceAccessData      -> Sources {sources, expiry}
  GET  /photos                   -> {"accounts": [{type, external_id}], "docs": [Document]}
                                    the photos of the user's linked accounts, partial updates
                                    applied
  POST /photos/partial           [PartialPhotoDocument] -> "ok"
Errors answer {"code": N, "error": "..."} with HTTP status N (419: unknown session).
"""

import argparse
import hashlib
import json
import os
import secrets
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SERVICES = {
    'dropbox': 2, 'facebook': 3, 'flickr': 4, 'gplus': 5, 'gdrive': 6, 'mail': 7, 'phone': 8,
    'device': 9, 'instagram': 10, 'picasa': 11, 'onedrive': 12,
}
SERVICE_NAMES = {v: k for k, v in SERVICES.items()}
# Profile model of each service in ExternalProfile, with the fields that name the user and show
# their picture.
PROFILES = {
    2: ('dropbox_profile', 'display_name', None),
    3: ('facebook_profile', 'name', 'picture'),
    4: ('flickr_profile', 'user_name', 'photo_url'),
    6: ('gdrive_profile', 'name', 'picture'),
}
DEFAULT_SOURCES = [2, 3, 4, 6]
DEFAULT_SOURCES_EXPIRY = 86400


class ApiError(Exception):
    def __init__(self, code, message):
        Exception.__init__(self, message)
        self.code = code
        self.message = message


def now_ms():
    return int(time.time() * 1000)


def log(fmt, *args):
    sys.stderr.write('backend: ' + (fmt % args) + '\n')
    sys.stderr.flush()


def apply_partial(doc, partial):
    """Applies one partial update (the "doc" of a PartialPhotoDocument) to a document in place.
    Tags are matched by key; a tag whose value is null is removed."""
    for field, value in partial.items():
        if field == 'custom_tags':
            tags = [t for t in (doc.get('custom_tags') or [])]
            for tag in value or []:
                tags = [t for t in tags if t.get('key') != tag.get('key')]
                if tag.get('value') is not None:
                    tags.append(tag)
            doc['custom_tags'] = tags
        elif field == 'namedspaced_tags':
            spaces = doc.get('namedspaced_tags') or []
            for space in value or []:
                target = next((s for s in spaces if s.get('key') == space.get('key')), None)
                if target is None:
                    target = {'key': space.get('key'), 'value': []}
                    spaces.append(target)
                pairs = target.get('value') or []
                for pair in space.get('value') or []:
                    pairs = [p for p in pairs if p.get('key') != pair.get('key')]
                    if pair.get('value') is not None:
                        pairs.append(pair)
                target['value'] = pairs
            doc['namedspaced_tags'] = spaces
        else:
            doc[field] = value
    return doc


class Backend(object):
    def __init__(self, store_path, clouds):
        self.store_path = store_path
        self.clouds = clouds
        self.lock = threading.RLock()
        self.store = {
            'next_guid': 1, 'users': {}, 'sessions': {}, 'crawls': [], 'purges': [],
            'access_requests': [], 'sources': DEFAULT_SOURCES,
            'sources_expiry': DEFAULT_SOURCES_EXPIRY,
        }
        if os.path.exists(store_path):
            with open(store_path) as f:
                self.store.update(json.load(f))

    def save(self):
        tmp = self.store_path + '.tmp'
        with open(tmp, 'w') as f:
            json.dump(self.store, f, indent=1, sort_keys=True)
        os.replace(tmp, self.store_path)

    # Cloud folders.

    def service_dir(self, type_value):
        for name in (SERVICE_NAMES.get(type_value), str(type_value)):
            if name and os.path.isdir(os.path.join(self.clouds, name)):
                return os.path.join(self.clouds, name)
        return None

    def account_dirs(self, type_value):
        base = self.service_dir(type_value)
        if base is None:
            return {}
        return {name: os.path.join(base, name) for name in sorted(os.listdir(base))
                if os.path.isdir(os.path.join(base, name))}

    def account_info(self, type_value, external_id):
        path = os.path.join(self.account_dirs(type_value).get(external_id, '/nonexistent'),
                            'account.json')
        if os.path.isfile(path):
            with open(path) as f:
                return json.load(f)
        return {}

    def account_docs(self, type_value, external_id):
        folder = self.account_dirs(type_value).get(external_id)
        docs = []
        if folder is None:
            return docs
        for name in sorted(os.listdir(folder)):
            if not name.endswith('.json') or name == 'account.json':
                continue
            try:
                with open(os.path.join(folder, name)) as f:
                    doc = json.load(f)
            except (OSError, ValueError) as e:
                log('skipping %s: %s', os.path.join(folder, name), e)
                continue
            if not doc.get('dockey'):
                doc['dockey'] = '%s:%d' % (name[:-len('.json')], type_value)
            doc['source_type'] = type_value
            doc['source_id'] = external_id
            docs.append(doc)
        return docs

    # Accounts and users.

    @staticmethod
    def credentials(auth):
        creds = []
        oauth2 = auth.get('oauth2') or {}
        token = oauth2.get('token') or {}
        for c in (token.get('access_token'), oauth2.get('code'),
                  (auth.get('oauth1') or {}).get('token'),
                  (auth.get('internal_auth') or {}).get('token')):
            if c:
                creds.append(c)
        return creds

    def resolve_account(self, auth):
        type_value = auth.get('type')
        if not isinstance(type_value, int) or type_value <= 1:
            raise ApiError(400, 'auth data without a known type')
        if auth.get('external_id'):
            return auth['external_id']
        creds = self.credentials(auth)
        dirs = self.account_dirs(type_value)
        for external_id in dirs:
            listed = self.account_info(type_value, external_id).get('credentials') or []
            if any(c in listed for c in creds):
                return external_id
        if len(dirs) == 1:
            return next(iter(dirs))
        if not creds:
            raise ApiError(400, 'auth data without credentials or external id')
        return 'acct-' + hashlib.sha1(creds[0].encode('utf-8')).hexdigest()[:12]

    def external_profile(self, type_value, external_id):
        profile = {'type': type_value, 'external_id': external_id}
        if type_value in PROFILES:
            key, name_field, _ = PROFILES[type_value]
            fields = {'id': external_id, name_field: external_id}
            fields.update(self.account_info(type_value, external_id).get('profile') or {})
            fields['id'] = external_id
            profile[key] = fields
        return profile

    def internal_profile(self, type_value, external_id):
        profile = self.external_profile(type_value, external_id)
        if type_value not in PROFILES:
            return {'name': external_id}
        key, name_field, photo_field = PROFILES[type_value]
        fields = profile[key]
        internal = {'name': fields.get(name_field)}
        if photo_field and fields.get(photo_field):
            internal['photo'] = fields[photo_field]
        return internal

    def user_for_session(self, headers):
        token = headers.get('X-Htc-Session-Token')
        if not token:
            raise ApiError(401, 'no session token')
        guid = self.store['sessions'].get(token)
        if guid is None or str(guid) not in self.store['users']:
            raise ApiError(419, 'session token expired')
        return self.store['users'][str(guid)]

    def link_account(self, record, auth, now):
        """Adds or replaces the linked account of auth's type; returns the stored auth data."""
        user = record['user']
        external_id = self.resolve_account(auth)
        linked = dict((k, v) for k, v in auth.items() if v is not None)
        linked.update({'external_id': external_id, 'guid': user['guid']})
        old = next((a for a in user['linked_auth_data'] if a['type'] == auth['type']), None)
        linked['ts_creation'] = (old or {}).get('ts_creation') or now
        user['linked_auth_data'] = [a for a in user['linked_auth_data']
                                    if a['type'] != auth['type']] + [linked]
        user['external_profiles'] = [p for p in user['external_profiles']
                                     if p['type'] != auth['type']]
        user['external_profiles'].append(self.external_profile(auth['type'], external_id))
        record['purged'] = [p for p in record['purged']
                            if p != [auth['type'], external_id]]
        return linked

    def login(self, network_operator, auths):
        if not isinstance(auths, list) or not auths:
            raise ApiError(400, 'login without auth data')
        now = now_ms()
        primary_id = self.resolve_account(auths[0])
        primary_type = auths[0]['type']
        record = None
        for candidate in self.store['users'].values():
            primary = candidate['user']['primary_auth_data']
            if primary['type'] == primary_type and primary['external_id'] == primary_id:
                record = candidate
                break
        if record is None:
            guid = self.store['next_guid']
            self.store['next_guid'] = guid + 1
            record = {'user': {
                'code': 200, 'guid': guid, 'secondary_auth_data': [], 'linked_auth_data': [],
                'linked_device_data': [], 'ts_creation': now, 'ts_updated': now,
                'ts_expired': 0, 'verified': True, 'active': True, 'external_profiles': [],
            }, 'purged': [], 'overlays': {}}
            self.store['users'][str(guid)] = record
        user = record['user']
        user['primary_auth_data'] = self.link_account(record, auths[0], now)
        for auth in auths[1:]:
            self.link_account(record, auth, now)
        user['internal_profile'] = self.internal_profile(primary_type, primary_id)
        user['ts_updated'] = now
        record['network_operator'] = network_operator
        token = secrets.token_hex(16)
        self.store['sessions'][token] = user['guid']
        return user, token

    def link(self, record, link_data):
        user = record['user']
        now = now_ms()
        auth = link_data.get('auth_data')
        device = link_data.get('device_data')
        if not auth and not device:
            raise ApiError(400, 'link without auth data or device data')
        if auth:
            primary = user['primary_auth_data']
            if auth.get('type') == primary['type']:
                if self.resolve_account(auth) != primary['external_id']:
                    raise ApiError(409, 'another account of the primary service is signed in')
                user['primary_auth_data'] = self.link_account(record, auth, now)
            else:
                self.link_account(record, auth, now)
        if device:
            user['linked_device_data'] = [d for d in user['linked_device_data']
                                          if d.get('device_id') != device.get('device_id')]
            user['linked_device_data'].append(device)
        user['ts_updated'] = now
        return user

    def unlink(self, record, link_data):
        user = record['user']
        auth = link_data.get('auth_data') or {}
        type_value = auth.get('type')
        external_id = auth.get('external_id')
        primary = user['primary_auth_data']
        if type_value == primary['type'] and external_id in (None, '', primary['external_id']):
            raise ApiError(400, 'the primary account cannot be unlinked')
        match = [a for a in user['linked_auth_data'] if a['type'] == type_value
                 and (not external_id or a['external_id'] == external_id)]
        if not match:
            raise ApiError(404, 'no such linked account')
        user['linked_auth_data'] = [a for a in user['linked_auth_data'] if a not in match]
        user['external_profiles'] = [p for p in user['external_profiles']
                                     if p['type'] != type_value]
        user['ts_updated'] = now_ms()
        return user

    def photos(self, record):
        user = record['user']
        accounts, docs = [], []
        for auth in user['linked_auth_data']:
            account = [auth['type'], auth['external_id']]
            if account in record['purged']:
                continue
            accounts.append({'type': auth['type'], 'external_id': auth['external_id']})
            for doc in self.account_docs(auth['type'], auth['external_id']):
                for partial in record['overlays'].get(doc['dockey'], []):
                    apply_partial(doc, partial)
                docs.append(doc)
        return {'accounts': accounts, 'docs': docs}

    # Requests.

    def handle(self, method, path, query, headers, body):
        """Returns (status, json answer, extra headers)."""
        if path.startswith('/api/'):
            path = path[len('/api'):]
        path = path.rstrip('/') or '/'
        with self.lock:
            if (method, path) == ('POST', '/user/login'):
                user, token = self.login(query.get('network_operator', [''])[0], body)
                self.save()
                return 200, user, {'X-Htc-Session-Token': token}
            if (method, path) == ('POST', '/access/sources'):
                self.store['access_requests'].append({'ts': now_ms(), 'device': body})
                self.save()
                return 200, {'sources': self.store['sources'],
                             'expiry': self.store['sources_expiry']}, {}
            record = self.user_for_session(headers)
            if (method, path) == ('GET', '/user'):
                return 200, record['user'], {}
            if (method, path) == ('PUT', '/user/notification'):
                record['notification'] = body
                answer = 'ok'
            elif (method, path) == ('PUT', '/resource/link'):
                answer = self.link(record, body or {})
            elif (method, path) == ('POST', '/resource/unlink'):
                answer = self.unlink(record, body or {})
            elif (method, path) == ('POST', '/resource/crawl'):
                mode = int(query.get('mode', ['0'])[0])
                self.store['crawls'].append({'ts': now_ms(), 'guid': record['user']['guid'],
                                             'mode': mode, 'sources': body})
                answer = 'ok'
            elif (method, path) == ('POST', '/resource/deactivate'):
                body = body or {}
                account = [body.get('source'), body.get('external_id')]
                self.store['purges'].append({'ts': now_ms(), 'guid': record['user']['guid'],
                                             'source': account[0], 'external_id': account[1]})
                if account not in record['purged']:
                    record['purged'].append(account)
                answer = 'ok'
            elif (method, path) == ('GET', '/photos'):
                return 200, self.photos(record), {}
            elif (method, path) == ('POST', '/photos/partial'):
                for item in body or []:
                    if item.get('dockey') and item.get('doc') is not None:
                        record['overlays'].setdefault(item['dockey'], []).append(item['doc'])
                answer = 'ok'
            else:
                raise ApiError(404, 'no such endpoint: %s %s' % (method, path))
            self.save()
            return 200, answer, {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    backend = None

    def log_message(self, fmt, *args):
        log(fmt, *args)

    def read_body(self):
        if self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            data = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip(), 16)
                if size == 0:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(length) if length else b''

    def answer(self, status, obj, headers):
        data = json.dumps(obj).encode('utf-8')
        # 419 (session expired) has no standard reason phrase.
        self.send_response(status, None if status in self.responses else 'Error')
        self.send_header('Content-Type', 'application/json; charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        for name, value in headers.items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(data)

    def dispatch(self):
        url = urllib.parse.urlsplit(self.path)
        try:
            raw = self.read_body()
            body = json.loads(raw.decode('utf-8')) if raw.strip() else None
            status, obj, headers = self.backend.handle(
                self.command, url.path, urllib.parse.parse_qs(url.query), self.headers, body)
        except ApiError as e:
            status, obj, headers = e.code, {'code': e.code, 'error': e.message}, {}
        except (ValueError, TypeError, KeyError, AttributeError) as e:
            status, obj, headers = 400, {'code': 400, 'error': 'bad request: %r' % e}, {}
        self.answer(status, obj, headers)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = dispatch


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the app and common backends.')
    parser.add_argument('--host', default='127.0.0.1')
    parser.add_argument('--port', type=int, default=8765)
    parser.add_argument('--store', default='backend_store.json')
    parser.add_argument('--clouds', default=os.path.join(
        os.path.dirname(os.path.abspath(__file__)), 'clouds'))
    args = parser.parse_args()
    Handler.backend = Backend(os.path.abspath(args.store), os.path.abspath(args.clouds))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    log('serving on http://%s:%d/ (store %s, clouds %s)', args.host, server.server_address[1],
        Handler.backend.store_path, Handler.backend.clouds)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
