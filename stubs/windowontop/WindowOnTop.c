/*
 * WindowOnTop - a STAND-IN for the Windows library WindowOnTop.dll, which IconView loads.
 * The real one works on the Windows window manager; this one does the same work through
 * AWT, for the program's own frames:
 *	getNativeWindowHandle(title)	a handle naming the newest showing frame with that title,
 *					0 when there is none
 *	WindowOnTop(handle, onTop)	sets that frame always-on-top or not
 *	SetForegroundWindow(handle)	brings that frame to the front
 * A handle is the frame's identity hash code. Built by `mvn package` into target/native.
 */
#include <jni.h>

static jobjectArray frames(JNIEnv *env, jclass *frameClass)
{
	*frameClass = (*env)->FindClass(env, "java/awt/Frame");
	jmethodID getFrames = (*env)->GetStaticMethodID(env, *frameClass, "getFrames", "()[Ljava/awt/Frame;");
	return (jobjectArray) (*env)->CallStaticObjectMethod(env, *frameClass, getFrames);
}

static jint handleOf(JNIEnv *env, jobject frame)
{
	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jmethodID hash = (*env)->GetStaticMethodID(env, systemClass, "identityHashCode", "(Ljava/lang/Object;)I");
	return (*env)->CallStaticIntMethod(env, systemClass, hash, frame);
}

static jobject frameOf(JNIEnv *env, jint handle)
{
	jclass frameClass;
	jobjectArray all = frames(env, &frameClass);
	jsize i, n = (*env)->GetArrayLength(env, all);

	for (i = 0; handle != 0 && i < n; i++) {
		jobject frame = (*env)->GetObjectArrayElement(env, all, i);
		if (handleOf(env, frame) == handle)
			return frame;
	}
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_dranotia_imagequick_webprint_dnp_IconView_getNativeWindowHandle(JNIEnv *env, jclass cls, jstring title)
{
	jclass frameClass;
	jobjectArray all = frames(env, &frameClass);
	jmethodID isShowing = (*env)->GetMethodID(env, frameClass, "isShowing", "()Z");
	jmethodID getTitle = (*env)->GetMethodID(env, frameClass, "getTitle", "()Ljava/lang/String;");
	jmethodID equals = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "equals", "(Ljava/lang/Object;)Z");
	jsize i, n = (*env)->GetArrayLength(env, all);
	jint handle = 0;

	for (i = 0; i < n; i++) {
		jobject frame = (*env)->GetObjectArrayElement(env, all, i);
		jobject frameTitle = (*env)->CallObjectMethod(env, frame, getTitle);
		if ((*env)->CallBooleanMethod(env, frame, isShowing) && frameTitle != NULL
				&& (*env)->CallBooleanMethod(env, frameTitle, equals, title))
			handle = handleOf(env, frame);
	}
	return handle;
}

JNIEXPORT void JNICALL Java_com_dranotia_imagequick_webprint_dnp_IconView_WindowOnTop(JNIEnv *env, jclass cls, jint handle, jboolean onTop)
{
	jobject frame = frameOf(env, handle);

	if (frame != NULL)
		(*env)->CallVoidMethod(env, frame, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, frame), "setAlwaysOnTop", "(Z)V"), onTop);
}

JNIEXPORT void JNICALL Java_com_dranotia_imagequick_webprint_dnp_IconView_SetForegroundWindow(JNIEnv *env, jclass cls, jint handle)
{
	jobject frame = frameOf(env, handle);

	if (frame != NULL)
		(*env)->CallVoidMethod(env, frame, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, frame), "toFront", "()V"));
}
