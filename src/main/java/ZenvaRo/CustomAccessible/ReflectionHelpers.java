/*
 * Invokes methods and constructors and reads fields by name through Java reflection. Most failures
 * are logged and turned into a null result; the field readers instead throw NullPointerException
 * for a null class or name. Method and constructor lookups first try the exact parameter types,
 * which are derived from the arguments' runtime classes unless the caller passes them. They then
 * fall back to scanning candidates by name and arity, class by class up the superclass chain, and
 * keep the compatible candidate with the lowest transformation cost. Field lookups walk the same
 * chain without scoring, and the cached Class fields are filled lazily and shared across the
 * static methods.
 */
package ZenvaRo.CustomAccessible;

import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelpers {
    /**
     * Shared result of getArgTypes for a null argument array, so calls with no arguments look up
     * zero-parameter methods and constructors.
     */
    private static final Class[] EMPTY_CLASS_PARAMETERS = new Class[]{};
    /**
     * Receives every caught failure; callers see only a null return.
     */
    private static UiPathLogger logger = UiPathLoggerManager.getLogger();

    /**
     * Each of these holds the Class for its name. It is set by classForName the first time one of
     * the inline null checks below needs it, and reused afterwards.
     */
    static Class objectClass;
    static Class numberClass;
    static Class booleanClass;
    static Class floatClass;
    static Class longClass;
    static Class integerClass;
    static Class shortClass;
    static Class byteClass;
    static Class doubleClass;
    static Class characterClass;

    /**
     * All members are static, so an instance holds no state.
     */
    public ReflectionHelpers() {
    }

    /**
     * A null argument array resolves to a public zero-parameter method, and Method.invoke accepts
     * null for a method with no parameters.
     */
    public static Object callMethod(Object source, String methodName) {
        return callMethod(source, methodName, null);
    }

    /**
     * Same as the no-argument callMethod, but also reaches non-public methods through the
     * declared-member search, including private ones declared in a superclass.
     */
    public static Object callDeclaredMethod(Object source, String methodName) {
        return callDeclaredMethod(source, methodName, null);
    }

    /**
     * The invocation target is null, which Method.invoke ignores for a static method. Lookup
     * covers public methods of the type, inherited ones included, and a null type or name only
     * logs an error and returns null.
     */
    public static Object callStaticMethod(Class type, String methodName, Object[] args) {
        Object ret = null;
        if (type != null && methodName != null) {
            Class[] argTypes = getArgTypes(args);
            Method method = getMethod(type, methodName, argTypes);
            ret = invokeMethod(null, method, args);
        } else {
            logger.error("callStaticMethod: invalid arguments");
        }

        return ret;
    }

    /**
     * Looks the method up on the runtime class of source and among public methods only. Example:
     * callMethod(list, "add", new Object[]{"x"}) on an ArrayList derives the types {String}; the
     * exact lookup fails, and the scored scan picks add(Object) at cost 1.
     */
    public static Object callMethod(Object source, String methodName, Object[] args) {
        Object ret = null;
        if (source == null) {
            logger.error("Reflection to call method " + methodName + ", can't run, source is null");
        } else {
            Class[] argTypes = getArgTypes(args);
            Method method = getMethod(source.getClass(), methodName, argTypes);
            ret = invokeMethod(source, method, args);
        }

        return ret;
    }

    /**
     * Like callMethod, but searches declared methods of any access. It starts at the runtime class
     * of source and moves to superclasses only when the exact lookup fails.
     */
    public static Object callDeclaredMethod(Object source, String methodName, Object[] args) {
        Object ret = null;
        if (source == null) {
            logger.error("Reflection to call declared method " + methodName + ", can't run, source is null");
        } else {
            Class[] argTypes = getArgTypes(args);
            Method method = getDeclaredMethod(source.getClass(), methodName, argTypes);
            ret = invokeMethod(source, method, args);
        }

        return ret;
    }

    /**
     * Uses the caller's parameter types instead of deriving them from args, so a null argument can
     * be matched to a typed parameter. Because getArgTypes turns an Integer argument into int, a
     * parameter declared Integer is matched only this way.
     */
    public static Object callDeclaredMethod(Object source, String methodName, Object[] args, Class[] methodArgTypes) {
        Object ret = null;
        if (source == null) {
            logger.error("Reflection to call declared method " + methodName + ", can't run, source is null");
        } else {
            Method method = getDeclaredMethod(source.getClass(), methodName, methodArgTypes);
            ret = invokeMethod(source, method, args);
        }

        return ret;
    }

    /**
     * Derives parameter types from args as getArgTypes does and returns the new instance. It
     * returns null, with a logged error, when no constructor fits or construction fails.
     */
    public static Object callDeclaredConstructor(Class clazz, Object[] args) {
        Class[] argTypes = getArgTypes(args);
        Constructor cstr = getDeclaredConstructor(clazz, argTypes);
        return invokeConstructor(cstr, args);
    }

    /**
     * Takes explicit parameter types, for arguments whose runtime classes would not select the
     * wanted constructor, such as null values or Integer arguments for Integer parameters.
     */
    public static Object callDeclaredConstructor(Class clazz, Object[] args, Class[] argTypes) {
        Constructor cstr = getDeclaredConstructor(clazz, argTypes);
        return invokeConstructor(cstr, args);
    }

    /**
     * Searches public methods only, inherited ones included; the result is not made accessible
     * here.
     */
    protected static Method getMethod(Class clazz, String methodName, Class[] argTypes) {
        return getMethodInternal(clazz, methodName, argTypes, false);
    }

    /**
     * Searches any access level; a found method is made accessible before it is returned.
     */
    protected static Method getDeclaredMethod(Class clazz, String methodName, Class[] argTypes) {
        return getMethodInternal(clazz, methodName, argTypes, true);
    }

    /**
     * Returns null when nothing matches or a SecurityException interrupts the lookup. invokeMethod
     * then returns null for it without logging anything further.
     */
    protected static Method getMethodInternal(Class clazz, String methodName, Class[] argTypes, boolean isDeclared) {
        Method method = null;

        try {
            boolean exceptionHasOccurred = false;
            Exception lastExc = null;
            Class classType = clazz;

            // The exact lookup needs each parameter type to equal the declared one, so it misses a
            // method taking Object for a String argument. The NoSuchMethodException is expected
            // and dropped.
            try {
                if (!isDeclared) {
                    method = classType.getMethod(methodName, argTypes);
                } else {
                    method = classType.getDeclaredMethod(methodName, argTypes);
                }
            } catch (NoSuchMethodException e) {
                // no exact match; fall back to searching compatible signatures below
            }

            if (method == null) {
                // The walk stops before Object, so in the declared case a method that only Object
                // declares is not found here. In the public case, getMethods on a subclass still
                // lists Object's public methods.
                while (classType != null && classType != (objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass)) {
                    lastExc = null;
                    exceptionHasOccurred = false;

                    try {
                        if (!isDeclared) {
                            method = getMatchingMethod(classType.getMethods(), methodName, argTypes);
                        } else {
                            method = getMatchingMethod(classType.getDeclaredMethods(), methodName, argTypes);
                        }
                    } catch (SecurityException securityException) {
                        exceptionHasOccurred = true;
                        lastExc = securityException;
                    } catch (NoSuchMethodException noSuchMethodException) {
                        exceptionHasOccurred = true;
                        lastExc = noSuchMethodException;
                    }

                    if (method != null) {
                        break;
                    }

                    logger.info("Reflection getDeclaredMethod [" + methodName + "] NOT found in class " + classType.toString() + "; searching in super class");
                    classType = classType.getSuperclass();
                }

                // Logged only when the last class searched raised an exception, because the flags
                // are cleared at the top of each pass. A match ends the loop with the flags clear,
                // and an earlier class's NoSuchMethodException is forgotten.
                if (exceptionHasOccurred) {
                    logger.exception("Reflection getDeclaredMethod exception", lastExc);
                }
            }

            // Only declared lookups are made accessible here; invokeMethod calls setAccessible on
            // every method it runs anyway.
            if (isDeclared && method != null) {
                method.setAccessible(true);
            }
        } catch (SecurityException e) {
            logger.exception("Reflection getDeclaredMethod", e);
        }

        return method;
    }

    /**
     * Returns the invoked method's result, or null when m is null, when the method returns void or
     * null, or when an Exception is thrown; the caller cannot tell these cases apart. An exception
     * thrown inside the called method arrives wrapped in InvocationTargetException and is logged,
     * not rethrown. Errors are not caught.
     */
    protected static Object invokeMethod(Object source, Method m, Object[] args) {
        Object ret = null;

        try {
            if (m == null) {
                return ret;
            }

            // Needed for private, protected and package methods and for public methods of
            // non-public classes. A failure here, such as InaccessibleObjectException under the
            // module system, is caught by the last clause.
            m.setAccessible(true);
            ret = m.invoke(source, args);
        } catch (IllegalArgumentException e) {
            logger.exception("Reflection invokeMethod", e);
        } catch (IllegalAccessException e) {
            logger.exception("Reflection invokeMethod", e);
        } catch (InvocationTargetException e) {
            logger.exception("Reflection invoke method exception: ", e);
        } catch (Exception e) {
            logger.exception("Reflection invoke method exception: " + m.getName() + " on class: " + (source != null ? source.getClass() : null) + " ex: ", e);
        }

        return ret;
    }

    /**
     * Maps each argument to the Class used for lookup. Example: {5, "a", null, new
     * BigDecimal("1")} gives {int, String, Object, BigDecimal}. A null slot becomes Object, which
     * matches only parameters declared Object.
     */
    protected static Class[] getArgTypes(Object[] args) {
        Class[] argTypes;
        if (args != null) {
            argTypes = new Class[args.length];

            for (int i = 0; i < args.length; ++i) {
                Class clazz;
                if (args[i] != null) {
                    clazz = args[i].getClass();
                } else {
                    logger.error("getArgTypes null argument, defaulting to Object class");
                    clazz = (objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass);
                }

                // Numeric wrappers become primitives, so an Integer argument yields int.class and
                // the exact lookup finds foo(int). Other Numbers, such as BigDecimal, keep their
                // class. Boolean and Character are not Numbers and stay wrappers; they match
                // primitive parameters through isAssignmentCompatible instead.
                if ((numberClass==null?(numberClass=classForName("java.lang.Number")):numberClass).isAssignableFrom(clazz) && getPrimitiveType(clazz) != null) {
                    clazz = getPrimitiveType(clazz);
                }

                argTypes[i] = clazz;
            }
        } else {
            argTypes = EMPTY_CLASS_PARAMETERS;
        }

        return argTypes;
    }

    /**
     * Reads through getField, so only public fields are found, inherited ones included. With a
     * null object only static fields can be read. A public instance field makes get throw; that is
     * logged along with a not-found warning, and null is returned. The field is not made
     * accessible.
     */
    public static Object getStaticField(Class clazz, String fieldName) {
        if(fieldName==null) throw new NullPointerException();
        return getFieldInternal(clazz, null, fieldName, false, false);
    }

    /**
     * Reads a field of any access from obj, searching its runtime class and then its superclasses,
     * so a private field of a superclass is found.
     */
    public static Object getDeclaredField(Object obj, String fieldName) {
        if (obj == null || fieldName == null) {
            throw new NullPointerException();
        }
        Class clazz = obj.getClass();
        return getFieldInternal(clazz, obj, fieldName, true,false);
    }

    /**
     * Passes no object, so only static fields can be read this way. An instance field makes get
     * fail, which is logged, and null is returned.
     */
    public static Object getDeclaredField(Class clazz, String fieldName) {
        if (clazz == null || fieldName == null) {
            throw new NullPointerException();
        }
        return getFieldInternal(clazz, null, fieldName, true,false);
    }

    /**
     * silent suppresses the not-found messages and the lookup exception log, but a failure while
     * reading a found field is still logged.
     */
    public static Object getDeclaredField(Object obj, String fieldName, boolean silent) {
        if (obj == null || fieldName == null) {
            throw new NullPointerException();
        }
        Class clazz = obj.getClass();
        return getFieldInternal(clazz, obj, fieldName, true,silent);
    }

    /**
     * Static-field counterpart of the silent reader above.
     */
    public static Object getDeclaredField(Class clazz, String fieldName, boolean silent) {
        if (clazz == null || fieldName == null) {
            throw new NullPointerException();
        }
        return getFieldInternal(clazz, null, fieldName, true,silent);
    }

    /**
     * Returns the field value, or null when the field is missing or reading it fails; a field
     * holding null gives the same result. After a failed read the not-found warning is logged as
     * well, since the try returns only on success.
     */
    protected static Object getFieldInternal(Class clazz, Object obj, String fieldName, boolean isDeclared, boolean silentMode) {
        Field f;
        if (clazz == null || fieldName == null) {
            throw new NullPointerException();
        }
        f = getFieldObjectInternal(clazz, fieldName, isDeclared,silentMode);

        if (f != null) {
            try {
                if (isDeclared) {
                    f.setAccessible(true);
                }

                return f.get(obj);
            } catch (IllegalArgumentException e) {
                logger.exception("Reflection setAccessible/get exception", e);
            } catch (IllegalAccessException e) {
                logger.exception("Reflection setAccessible/get exception", e);
            } catch (SecurityException e) {
                logger.exception("Reflection setAccessible/get exception", e);
            } catch (Throwable e) {
                logger.exception("Reflection generic exception or error", e);
            }
        }

        if (silentMode != true) {
            logger.warning("Reflection getDeclaredField field not found: " + fieldName + " class: " + clazz);
        }

        return null;
    }

    /**
     * Public entry point that takes fieldName and isDeclared in the reverse order of the protected
     * overload. It is never silent and returns the Field without making it accessible.
     */
    public static Field getFieldObjectInternal(Class clazz, boolean isDeclared, String fieldName) {
        return getFieldObjectInternal(clazz, fieldName, isDeclared,false);
    }

    /**
     * Throws NullPointerException for a null class or name rather than logging. Example: for a
     * private field declared in a superclass, getDeclaredField fails on the runtime class, logs an
     * info line, and succeeds one level up.
     */
    protected static Field getFieldObjectInternal(Class clazz, String fieldName, boolean isDeclared, boolean silentMode) {
        Field f = null;
        if (clazz != null && fieldName != null) {
            boolean exceptionOccurred = false;
            Exception lastExc = null;
            Class classType = clazz;

            // getDeclaredField sees only one class, hence the manual walk up the hierarchy. It
            // stops before Object, or above an interface, and leaves f null if nothing matched.
            while (classType != null && classType != (objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass)) {
                lastExc = null;
                exceptionOccurred = false;

                try {
                    if (!isDeclared) {
                        f = classType.getField(fieldName);
                    } else {
                        f = classType.getDeclaredField(fieldName);
                    }
                } catch (NoSuchFieldException noSuchFieldException) {
                    exceptionOccurred = true;
                    lastExc = noSuchFieldException;
                } catch (SecurityException securityException) {
                    exceptionOccurred = true;
                    lastExc = securityException;
                }

                if (f != null) {
                    break;
                }

                if (silentMode != true ) {
                    logger.info("Reflection getFieldObjectInternal [" + fieldName + "] field NOT found in class " + classType.toString() + "; searching in super class");
                }

                classType = classType.getSuperclass();
            }

            // Only the exception from the last class searched is reported, because the flags are
            // cleared at the top of each pass; a match leaves them clear.
            if (exceptionOccurred && silentMode != true) {
                logger.exception("Reflection getFieldObjectInternal exception", lastExc);
            }

            return f;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Returns the new instance, or null when ctor is null or construction fails; an exception
     * thrown by the constructor body is logged from its InvocationTargetException wrapper. A null
     * args array is accepted for a constructor with no parameters. Exceptions other than the four
     * caught types propagate.
     */
    protected static Object invokeConstructor(Constructor ctor, Object[] args) {
        Object ret = null;

        try {
            if (ctor == null) {
                logger.error("invokeConstructor: Constructor not found");
            } else {
                ret = ctor.newInstance(args);
            }
        } catch (InstantiationException e) {
            logger.exception("invokeConstructor", e);
        } catch (IllegalAccessException e) {
            logger.exception("invokeConstructor", e);
        } catch (IllegalArgumentException e) {
            logger.exception("invokeConstructor", e);
        } catch (InvocationTargetException e) {
            logger.exception("invokeConstructor", e);
        }

        return ret;
    }

    /**
     * Tries the exact parameter types on clazz first. If that fails, it scores the declared
     * constructors of clazz and, when none fit, those of its superclasses, stopping before Object.
     * Any constructor found is made accessible, so private ones can be invoked.
     */
    protected static Constructor getDeclaredConstructor(Class clazz, Class[] args) {
        Constructor cstr = null;

        try {
            boolean exceptionHasOccurred = false;
            Exception lastExc = null;
            Class classType = clazz;

            try {
                cstr = classType.getDeclaredConstructor(args);
            } catch (NoSuchMethodException e) {
                // no exact match; fall back to searching compatible signatures below
            }

            if (cstr == null) {
                while (classType != null && classType != (objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass)) {
                    lastExc = null;
                    exceptionHasOccurred = false;

                    try {
                        cstr = getMatchingConstructor(classType.getDeclaredConstructors(), args);
                    } catch (SecurityException securityException) {
                        exceptionHasOccurred = true;
                        lastExc = securityException;
                    } catch (NoSuchMethodException noSuchMethodException) {
                        exceptionHasOccurred = true;
                        lastExc = noSuchMethodException;
                    }

                    if (cstr != null) {
                        break;
                    }

                    logger.info("Reflection getDeclaredConstructor cstr not found in current class type; searching in super class");
                    classType = classType.getSuperclass();
                }

                if (exceptionHasOccurred) {
                    logger.exception("Reflection getDeclaredConstructor exception", lastExc);
                }
            }

            if (cstr != null) {
                cstr.setAccessible(true);
            }
        } catch (SecurityException e) {
            logger.exception("Reflection getDeclaredConstructor", e);
        }

        return cstr;
    }

    /**
     * Keeps only constructors whose arity equals the argument count and whose every parameter
     * accepts its argument type, then returns the one with the lowest total cost. Ties keep the
     * earlier constructor in the array, whose order getDeclaredConstructors does not specify.
     * Throws NoSuchMethodException when none qualifies, which the caller treats as a miss for that
     * class.
     */
    protected static Constructor getMatchingConstructor(Constructor[] constructors, Class[] args) throws NoSuchMethodException {
        int argsLength = args.length;
        Constructor foundCstr = null;
        float bestTransformationCost = Float.MAX_VALUE;
        int constructorsLength = constructors.length;

        for (int i = 0; i < constructorsLength; ++i) {
            Class[] parameterTypes = constructors[i].getParameterTypes();
            int parameterTypesLength = parameterTypes.length;
            if (parameterTypesLength == argsLength) {
                boolean matchingOrSuper = true;

                for (int j = 0; j < parameterTypesLength; ++j) {
                    matchingOrSuper = isAssignmentCompatible(parameterTypes[j], args[j]);
                    if (!matchingOrSuper) {
                        break;
                    }
                }

                if (matchingOrSuper) {
                    float transformationCost = getTotalTransformationCost(args, constructors[i]
                            .getParameterTypes());
                    if (transformationCost < bestTransformationCost) {
                        foundCstr = constructors[i];
                        bestTransformationCost = transformationCost;
                    }
                }
            }
        }

        if (foundCstr == null) {
            throw new NoSuchMethodException();
        } else {
            return foundCstr;
        }
    }

    /**
     * Returns true when the object's class is the named class, a subclass of it or an
     * implementation of it, for example an ArrayList checked against "java.util.List". A null
     * object gives false, as does any failure to load the name, which is logged. Passing false to
     * Class.forName loads the named class without running its static initializers.
     */
    public static boolean isAssignableFrom(Object targetObj, String classTypeStr) {
        boolean ret = false;

        try {
            if (targetObj == null) {
                return ret;
            }

            logger.trace("Object is " + targetObj.getClass().getName());

            // Look the class up through the target object's class loader; a null loader, for a
            // class of the platform such as String, is the bootstrap loader.
            Class clazz = Class.forName(classTypeStr, false, targetObj.getClass().getClassLoader());

            logger.trace("isAssignableFrom: checked class is " + clazz.getName());
            ret = clazz.isAssignableFrom(targetObj.getClass());
        } catch (Throwable e) {
            logger.exception("isAssignableFrom exception: ", e);
        }

        return ret;
    }

    /**
     * Same selection as getMatchingConstructor, restricted to methods with the given name.
     * Example: for argument types {String} with candidates m(Object) and m(CharSequence), both are
     * compatible, at costs 1 and 0.25, so m(CharSequence) wins. Ties keep the earlier method, in
     * an order the reflection API leaves unspecified.
     */
    protected static Method getMatchingMethod(Method[] methods, String methodName, Class[] args) throws NoSuchMethodException {
        int argsLength = args.length;
        Method foundMethod = null;
        float bestTransformationCost = Float.MAX_VALUE;
        int methodsLength = methods.length;

        for (int i = 0; i < methodsLength; ++i) {
            if (methods[i].getName().equals(methodName)) {
                Class[] parameterTypes = methods[i].getParameterTypes();
                int parameterTypesLength = parameterTypes.length;
                if (parameterTypesLength == argsLength) {
                    boolean matchingOrSuper = true;

                    for (int j = 0; j < parameterTypesLength; ++j) {
                        matchingOrSuper = isAssignmentCompatible(parameterTypes[j], args[j]);
                        if (!matchingOrSuper) {
                            break;
                        }
                    }

                    if (matchingOrSuper) {
                        float transformationCost = getTotalTransformationCost(args, methods[i].getParameterTypes());
                        if (transformationCost < bestTransformationCost) {
                            foundMethod = methods[i];
                            bestTransformationCost = transformationCost;
                        }
                    }
                }
            }
        }

        if (foundMethod == null) {
            throw new NoSuchMethodException();
        } else {
            return foundMethod;
        }
    }

    /**
     * Checks whether an argument of type arg can be passed to parameterType: by ordinary
     * assignability, or when the parameter is primitive and arg is exactly its wrapper. Examples:
     * (int, Integer) and (Object, String) are true, while (long, Integer) and (Integer, int) are
     * false, so no primitive widening is applied.
     */
    protected static final boolean isAssignmentCompatible(Class parameterType, Class arg) {
        if (parameterType.isAssignableFrom(arg)) {
            return true;
        } else {
            // void is primitive but gets no wrapper from getPrimitiveWrapper, so it falls through
            // to false.
            if (parameterType.isPrimitive()) {
                Class wrapperType = getPrimitiveWrapper(parameterType);
                if (wrapperType != null) {
                    return wrapperType.equals(arg);
                }
            }

            return false;
        }
    }

    /**
     * Maps each of the eight primitive types to its wrapper class; any other class, void included,
     * gives null.
     */
    protected static Class getPrimitiveWrapper(Class primitiveType) {
        if (Boolean.TYPE.equals(primitiveType)) {
            return (booleanClass==null?(booleanClass=classForName("java.lang.Boolean")):booleanClass);
        } else if (Float.TYPE.equals(primitiveType)) {
            return (floatClass==null?(floatClass=classForName("java.lang.Float")):floatClass);
        } else if (Long.TYPE.equals(primitiveType)) {
            return (longClass==null?(longClass=classForName("java.lang.Long")):longClass);
        } else if (Integer.TYPE.equals(primitiveType)) {
            return (integerClass==null?(integerClass=classForName("java.lang.Integer")):integerClass);
        } else if (Short.TYPE.equals(primitiveType)) {
            return (shortClass==null?(shortClass=classForName("java.lang.Short")):shortClass);
        } else if (Byte.TYPE.equals(primitiveType)) {
            return (byteClass==null?(byteClass=classForName("java.lang.Byte")):byteClass);
        } else if (Double.TYPE.equals(primitiveType)) {
            return (doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass);
        } else {
            return Character.TYPE.equals(primitiveType) ? (characterClass==null?(characterClass=classForName("java.lang.Character")):characterClass) : null;
        }
    }

    /**
     * Inverse of getPrimitiveWrapper: a wrapper class gives its primitive type, and any other
     * class, or null, gives null.
     */
    protected static Class getPrimitiveType(Class primWrapperType) {
        if ((booleanClass==null?(booleanClass=classForName("java.lang.Boolean")):booleanClass).equals(primWrapperType)) {
            return Boolean.TYPE;
        } else if ((floatClass==null?(floatClass=classForName("java.lang.Float")):floatClass).equals(primWrapperType)) {
            return Float.TYPE;
        } else if ((longClass==null?(longClass=classForName("java.lang.Long")):longClass).equals(primWrapperType)) {
            return Long.TYPE;
        } else if ((integerClass==null?(integerClass=classForName("java.lang.Integer")):integerClass).equals(primWrapperType)) {
            return Integer.TYPE;
        } else if ((shortClass==null?(shortClass=classForName("java.lang.Short")):shortClass).equals(primWrapperType)) {
            return Short.TYPE;
        } else if ((byteClass==null?(byteClass=classForName("java.lang.Byte")):byteClass).equals(primWrapperType)) {
            return Byte.TYPE;
        } else if ((doubleClass==null?(doubleClass=classForName("java.lang.Double")):doubleClass).equals(primWrapperType)) {
            return Double.TYPE;
        } else {
            return (characterClass==null?(characterClass=classForName("java.lang.Character")):characterClass).equals(primWrapperType) ? Character.TYPE : null;
        }
    }

    /**
     * Sums the per-argument costs position by position. destArgs must be at least as long as
     * srcArgs, which the arity check in both matchers guarantees. Example: {String, Boolean}
     * against (Object, boolean) costs 1 + 3.5 = 4.5.
     */
    protected static float getTotalTransformationCost(Class[] srcArgs, Class[] destArgs) {
        float totalCost = 0.0F;

        for (int i = 0; i < srcArgs.length; ++i) {
            totalCost += getObjectTransformationCost(srcArgs[i], destArgs[i]);
        }

        return totalCost;
    }

    /**
     * Walks up the argument class until it equals the parameter class, so a closer parameter
     * costs less. Examples: String to String costs 0, String to CharSequence costs 0.25, String
     * to Object costs 1, JButton to JComponent costs 2, and Boolean to boolean costs
     * 2 + 1.5 = 3.5 because the walk passes Object without meeting the primitive.
     */
    protected static float getObjectTransformationCost(Class srcClass, Class destClass) {
        float cost = 0.0F;

        while (srcClass != null && !destClass.equals(srcClass)) {
            // An implemented interface costs a flat 0.25 however far up it is inherited, so it
            // beats any superclass that is one or more levels away.
            if (destClass.isInterface() && isAssignmentCompatible(destClass, srcClass)) {
                cost += 0.25F;
                break;
            }

            ++cost;
            srcClass = srcClass.getSuperclass();
        }

        // For a candidate that passed isAssignmentCompatible, the walk runs off the top only when
        // the parameter is primitive and the argument is its wrapper. Example: a Boolean argument
        // costs 3.5 against m(boolean) but 1 against m(Object), so m(Object) is chosen.
        if (srcClass == null) {
            cost += 1.5F;
        }

        return cost;
    }
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so the inline cache expressions
     * need no throws clause. Here it is given only java.lang names.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
}
