/*
 * STAND-IN for the native bridge library UiPathJavaBridgeImplV8_x64.dll and the automation client
 * behind it, which can't be had here. It implements the seven native methods of the Java bridge
 * and nothing more:
 *   - start and javaShutdown return at once;
 *   - jawtGetNativeWindowHandleFromComponent hands out a stable non-zero handle per component,
 *     and jawtGetComponentFromNativeWindowHandle is its exact inverse;
 *   - raiseNativeEvent and raiseMutationEvent print one line per event, with all their
 *     arguments, through the JVM's System.out;
 *   - UiPathTrace.trace prints "level: message" through System.err when the environment variable
 *     ZENVARO_TRACE is set (and not empty), and drops the message otherwise.
 * The Maven build compiles it with gcc to target/UiPathJavaBridgeImplV8_x64.dll (an ELF shared
 * object under the name the Java loader asks for).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>

static pthread_mutex_t handlesLock = PTHREAD_MUTEX_INITIALIZER;
static jweak *components = NULL;
static int componentCount = 0;
static int componentCapacity = 0;

static jstring text(JNIEnv *env, const char *s) {
	return (*env)->NewStringUTF(env, s);
}

/* String.valueOf(a) + String.valueOf(b): null arguments print as "null" */
static jstring concat(JNIEnv *env, jobject a, jobject b) {
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, stringClass, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
	jmethodID concatMethod = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
	jobject left = (*env)->CallStaticObjectMethod(env, stringClass, valueOf, a);
	jobject right = (*env)->CallStaticObjectMethod(env, stringClass, valueOf, b);
	return (jstring) (*env)->CallObjectMethod(env, left, concatMethod, right);
}

static void println(JNIEnv *env, const char *stream, jstring line) {
	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jfieldID field = (*env)->GetStaticFieldID(env, systemClass, stream, "Ljava/io/PrintStream;");
	jobject printStream = (*env)->GetStaticObjectField(env, systemClass, field);
	jclass printStreamClass = (*env)->GetObjectClass(env, printStream);
	jmethodID printlnMethod = (*env)->GetMethodID(env, printStreamClass, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, printStream, printlnMethod, line);
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_start(JNIEnv *env, jobject bridge) {
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_javaShutdown(JNIEnv *env, jobject bridge) {
}

JNIEXPORT jint JNICALL Java_ZenvaRo_UiPathBridgeImpl_jawtGetNativeWindowHandleFromComponent(
		JNIEnv *env, jobject bridge, jobject component) {
	int i, handle = 0;
	if (component == NULL)
		return 0;
	pthread_mutex_lock(&handlesLock);
	for (i = 0; i < componentCount && handle == 0; i++)
		if ((*env)->IsSameObject(env, components[i], component))
			handle = i + 1;
	if (handle == 0) {
		if (componentCount == componentCapacity) {
			componentCapacity = componentCapacity ? 2 * componentCapacity : 16;
			components = realloc(components, componentCapacity * sizeof(jweak));
		}
		components[componentCount++] = (*env)->NewWeakGlobalRef(env, component);
		handle = componentCount;
	}
	pthread_mutex_unlock(&handlesLock);
	return handle;
}

JNIEXPORT jobject JNICALL Java_ZenvaRo_UiPathBridgeImpl_jawtGetComponentFromNativeWindowHandle(
		JNIEnv *env, jobject bridge, jint handle) {
	jobject component = NULL;
	pthread_mutex_lock(&handlesLock);
	if (handle >= 1 && handle <= componentCount)
		component = (*env)->NewLocalRef(env, components[handle - 1]);
	pthread_mutex_unlock(&handlesLock);
	return component;
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_raiseNativeEvent(JNIEnv *env, jobject bridge,
		jobject target, jint eventId, jstring description, jstring elementTag, jstring watchName) {
	jobject name = NULL;
	char id[32];
	jstring line;
	if (target != NULL) {
		jclass contextClass = (*env)->FindClass(env, "javax/accessibility/AccessibleContext");
		jmethodID getName = (*env)->GetMethodID(env, contextClass, "getAccessibleName", "()Ljava/lang/String;");
		name = (*env)->CallObjectMethod(env, target, getName);
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionClear(env);
			name = NULL;
		}
	}
	snprintf(id, sizeof(id), " eventId=%d description=", (int) eventId);
	line = concat(env, text(env, "raiseNativeEvent target="), name);
	line = concat(env, line, text(env, id));
	line = concat(env, line, description);
	line = concat(env, line, text(env, " elementTag="));
	line = concat(env, line, elementTag);
	line = concat(env, line, text(env, " watchName="));
	line = concat(env, line, watchName);
	println(env, "out", line);
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathBridgeImpl_raiseMutationEvent(JNIEnv *env, jobject bridge) {
	println(env, "out", text(env, "raiseMutationEvent"));
}

JNIEXPORT void JNICALL Java_ZenvaRo_UiPathTrace_trace(JNIEnv *env, jclass traceClass, jstring msg, jint level) {
	const char *enabled = getenv("ZENVARO_TRACE");
	char prefix[32];
	if (enabled == NULL || enabled[0] == '\0')
		return;
	snprintf(prefix, sizeof(prefix), "%d: ", (int) level);
	println(env, "err", concat(env, text(env, prefix), msg));
}
