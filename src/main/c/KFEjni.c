/*
 * KFEjni.c - the JNI library KFEjni (libKFEjni.so) that KFEservlet loads. It implements the
 * native methods of the servlet:
 *	KFEservlet.buildKFERequest	builds the request that KFEconnect.sendRequest writes to the collector;
 *	KFEconnect.getBufLength		gives the length held in the 4-byte header of a reply;
 *	KFEreport.mapData		hands the records of a reply to a KFE*Data object.
 *
 * Wire format:
 *	- every integer is 4 bytes, signed, big-endian (the byte order is done by hand here);
 *	- a string is its byte length (an integer), then that many UTF-8 bytes;
 *	- every message starts with its total length in bytes, these 4 bytes included.
 * Request:
 *	length, type, view, continuationIdx, scrollAmount, pathId, IPaddr, debug (0 or 1),
 *	transName, subTransName (a null name is written as the empty string).
 * Reply:
 *	length, the header record, the entry count, then that many entry records. A record is
 *	its field count, then each field: the tag byte 'I' followed by an integer, or the tag
 *	byte 'S' followed by a string.
 *
 * mapData calls servData.setData(...) once with the fields of the header record (not at all
 * when the header record has no fields), then servData.addEntry(...) once per entry record,
 * in order. The JNI signature of each call is built from the record's tags ('I' gives I,
 * 'S' gives Ljava/lang/String;, returning V). It returns 0 on success and 1 when the reply
 * cannot be mapped: a short or malformed buffer (a length field that is not the array length,
 * a negative count or length, an unknown tag, trailing bytes), a missing method, or a Java
 * exception thrown by a call (the exception is cleared). The whole reply is checked before
 * the first call is made.
 */

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define STRING_SIG	"Ljava/lang/String;"
#define STRING_SIG_LEN	18

static jclass		stringClass;	/* java.lang.String (global ref) */
static jmethodID	stringInit;	/* String(byte[], String) */
static jmethodID	stringGetBytes;	/* String.getBytes(String) */
static jstring		utf8Name;	/* "UTF-8" (global ref) */

/* A reply being read: its bytes, their count and the read position. */
typedef struct {
	const unsigned char	*buf;
	jint			len;
	jint			pos;
} Reader;

/* The big-endian integer at p. */
static jint getInt(const unsigned char *p)
{
	uint32_t u = ((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | (uint32_t)p[3];

	return (u <= 0x7fffffffu) ? (jint)u : (jint)(u - 0x80000000u) - 0x7fffffff - 1;
}

/* Writes v at p, big-endian. */
static void putInt(unsigned char *p, jint v)
{
	uint32_t u = (uint32_t)v;

	p[0] = (unsigned char)(u >> 24);
	p[1] = (unsigned char)(u >> 16);
	p[2] = (unsigned char)(u >> 8);
	p[3] = (unsigned char)u;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv	*env;
	jclass	cls;
	jstring	name;

	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	if ((cls = (*env)->FindClass(env, "java/lang/String")) == NULL
		|| (stringInit = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V")) == NULL
		|| (stringGetBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B")) == NULL
		|| (name = (*env)->NewStringUTF(env, "UTF-8")) == NULL
		|| (stringClass = (jclass)(*env)->NewGlobalRef(env, cls)) == NULL
		|| (utf8Name = (jstring)(*env)->NewGlobalRef(env, name)) == NULL)
		return JNI_ERR;
	(*env)->DeleteLocalRef(env, name);
	(*env)->DeleteLocalRef(env, cls);
	return JNI_VERSION_1_6;
}

/* The UTF-8 bytes of s (none for a null s); NULL on failure. */
static jbyteArray utf8Bytes(JNIEnv *env, jstring s)
{
	jbyteArray	bytes;

	if (s == NULL)
		return (*env)->NewByteArray(env, 0);
	bytes = (jbyteArray)(*env)->CallObjectMethod(env, s, stringGetBytes, utf8Name);
	return (*env)->ExceptionCheck(env) ? NULL : bytes;
}

/* KFEservlet.buildKFERequest: the request message, or null on failure. */
JNIEXPORT jbyteArray JNICALL Java_KFEservlet_buildKFERequest(JNIEnv *env, jobject self,
	jint type, jint view, jint continuationIdx, jint scrollAmount, jstring transName,
	jstring subTransName, jint pathId, jint IPaddr, jboolean debug)
{
	jbyteArray	trans, subTrans = NULL, msg = NULL;
	jint		transLen, subTransLen, len, i;
	unsigned char	*buf;

	if ((trans = utf8Bytes(env, transName)) != NULL)
		subTrans = utf8Bytes(env, subTransName);
	if (subTrans != NULL) {
		transLen = (*env)->GetArrayLength(env, trans);
		subTransLen = (*env)->GetArrayLength(env, subTrans);
		len = ((jlong)transLen + subTransLen <= 0x7fffffff - 40) ? 40 + transLen + subTransLen : 0;
		if (len > 0 && (buf = malloc((size_t)len)) != NULL) {
			jint head[8] = { len, type, view, continuationIdx, scrollAmount, pathId, IPaddr, debug ? 1 : 0 };

			for (i = 0; i < 8; i++)
				putInt(buf + 4 * i, head[i]);
			putInt(buf + 32, transLen);
			(*env)->GetByteArrayRegion(env, trans, 0, transLen, (jbyte *)(buf + 36));
			putInt(buf + 36 + transLen, subTransLen);
			(*env)->GetByteArrayRegion(env, subTrans, 0, subTransLen, (jbyte *)(buf + 40 + transLen));
			if ((msg = (*env)->NewByteArray(env, len)) != NULL)
				(*env)->SetByteArrayRegion(env, msg, 0, len, (const jbyte *)buf);
			free(buf);
		}
	}
	/* The caller expects null on failure, not an exception. */
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return msg;
}

/* KFEconnect.getBufLength: the length in the header, header included (0 for a short header). */
JNIEXPORT jint JNICALL Java_KFEconnect_getBufLength(JNIEnv *env, jobject self, jbyteArray header)
{
	jbyte	b[4];

	if (header == NULL || (*env)->GetArrayLength(env, header) < 4)
		return 0;
	(*env)->GetByteArrayRegion(env, header, 0, 4, b);
	return getInt((const unsigned char *)b);
}

/* Reads an integer; 0 when the reply is too short. */
static int readInt(Reader *r, jint *v)
{
	if (r->len - r->pos < 4)
		return 0;
	*v = getInt(r->buf + r->pos);
	r->pos += 4;
	return 1;
}

/*
 * Reads one record. When servData is not NULL, also calls its method name with the record's
 * fields (unless the record has no fields and skipEmpty is set). Returns 1 when done, 0 on
 * failure (an exception may be left pending).
 */
static int record(JNIEnv *env, Reader *r, jobject servData, jclass cls, const char *name, int skipEmpty)
{
	jint		n, i, v;
	char		*sig = NULL, *p = NULL;
	jvalue		*args = NULL;
	jmethodID	mid;
	jbyteArray	bytes;
	unsigned char	tag;
	int		call, framed = 0, ok = 0;

	/* Each field takes at least 5 bytes. */
	if (!readInt(r, &n) || n < 0 || n > (r->len - r->pos) / 5)
		return 0;
	call = servData != NULL && !(n == 0 && skipEmpty);
	if (call) {
		if ((sig = malloc((size_t)n * STRING_SIG_LEN + 4)) == NULL
			|| (args = malloc(sizeof(jvalue) * ((size_t)n + 1))) == NULL
			|| (*env)->PushLocalFrame(env, n + 4) != 0)
			goto done;
		framed = 1;
		p = sig;
		*p++ = '(';
	}
	for (i = 0; i < n; i++) {
		if (r->pos >= r->len)
			goto done;
		tag = r->buf[r->pos++];
		if (!readInt(r, &v))
			goto done;
		if (tag == 'I') {
			if (call) {
				*p++ = 'I';
				args[i].i = v;
			}
		} else if (tag == 'S' && v >= 0 && v <= r->len - r->pos) {
			if (call) {
				memcpy(p, STRING_SIG, STRING_SIG_LEN);
				p += STRING_SIG_LEN;
				/* new String(bytes, "UTF-8"): the bytes are real UTF-8, not modified UTF-8. */
				if ((bytes = (*env)->NewByteArray(env, v)) == NULL)
					goto done;
				(*env)->SetByteArrayRegion(env, bytes, 0, v, (const jbyte *)(r->buf + r->pos));
				args[i].l = (*env)->NewObject(env, stringClass, stringInit, bytes, utf8Name);
				(*env)->DeleteLocalRef(env, bytes);
				if ((*env)->ExceptionCheck(env))
					goto done;
			}
			r->pos += v;
		} else
			goto done;
	}
	if (call) {
		*p++ = ')';
		*p++ = 'V';
		*p = '\0';
		if ((mid = (*env)->GetMethodID(env, cls, name, sig)) == NULL)
			goto done;
		(*env)->CallVoidMethodA(env, servData, mid, args);
		if ((*env)->ExceptionCheck(env))
			goto done;
	}
	ok = 1;
done:
	/* Drops the strings of this record. */
	if (framed)
		(*env)->PopLocalFrame(env, NULL);
	free(sig);
	free(args);
	return ok;
}

/* Reads the reply after its length; with servData NULL it only checks it. 1 when done, 0 on failure. */
static int mapReply(JNIEnv *env, Reader *r, jobject servData, jclass cls)
{
	jint	count, i;

	r->pos = 4;
	/* Each entry record takes at least 4 bytes. */
	if (!record(env, r, servData, cls, "setData", 1)
		|| !readInt(r, &count) || count < 0 || count > (r->len - r->pos) / 4)
		return 0;
	for (i = 0; i < count; i++)
		if (!record(env, r, servData, cls, "addEntry", 0))
			return 0;
	return r->pos == r->len;
}

/* KFEreport.mapData: fills servData from the reply; 0 on success, 1 when it cannot be mapped. */
JNIEXPORT jint JNICALL Java_KFEreport_mapData(JNIEnv *env, jobject self, jbyteArray reply,
	jobject servData, jint requestType)
{
	Reader	r;
	jbyte	*bytes;
	jclass	cls;
	int	ok = 0;

	if (reply == NULL || servData == NULL || (r.len = (*env)->GetArrayLength(env, reply)) < 4)
		return 1;
	if ((bytes = (*env)->GetByteArrayElements(env, reply, NULL)) == NULL) {
		(*env)->ExceptionClear(env);
		return 1;
	}
	r.buf = (const unsigned char *)bytes;
	r.pos = 0;
	if (getInt(r.buf) == r.len && mapReply(env, &r, NULL, NULL)
		&& (cls = (*env)->GetObjectClass(env, servData)) != NULL) {
		ok = mapReply(env, &r, servData, cls);
		(*env)->DeleteLocalRef(env, cls);
	}
	(*env)->ReleaseByteArrayElements(env, reply, bytes, JNI_ABORT);
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return ok ? 0 : 1;
}
