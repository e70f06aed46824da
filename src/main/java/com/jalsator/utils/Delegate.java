package com.jalsator.utils;

import java.lang.reflect.Method;

public class Delegate <E> {

  private Object m_owner;
  private Method m_method;
  private Class<?>[] m_paramTypes;

  /** Wraps a target object and one of its declared methods so the method can be called later through invoke. **/
  /** target - target object
   * method - name of a method declared by the target's class
   * args - parameter types of the method */
  public Delegate ( Object target, String method, Class<?>... args ) {
    try {
      m_owner = target;
      // getDeclaredMethod finds only methods declared by the target's own class, not inherited
      // ones. A null target also ends in the IllegalArgumentException below.
      m_method = target.getClass().getDeclaredMethod( method, args);
      // Copied so that later changes to the caller's array do not alter the types checked in
      // invoke.
      m_paramTypes = args.clone();
    } catch ( Exception ex ) {
      throw new IllegalArgumentException("Delegate.create exception: " + method.toString() + " not found ");
  	}
  }

  public Class<?>[] getParameterTypes () { return m_paramTypes.clone(); }

  /** Calls the wrapped method after checking that the arguments match the parameter count
   * and the parameter classes (nulls and primitive parameters are checked by the reflected call). **/
  public E invoke ( Object... args ) {

    // check incorrect number of invocation args
    if ( m_paramTypes.length != args.length )
      throw new IllegalArgumentException("Illegal invocation of Delegate.invoke - " + args.length + " parameters were supplied, but " + m_paramTypes.length + " " + ( m_paramTypes.length == 1 ? "is" : "are" ) + " required" );

    // check invocation args for required type compliance
    for ( int i=0, len=args.length; i<len; i++ ) {
      // Primitive types are skipped because their isInstance is false even for matching boxed
      // arguments such as Integer.
      if ( args[i] != null && !m_paramTypes[i].isPrimitive() && !m_paramTypes[i].isInstance(args[i]) )
        throw new IllegalArgumentException("Illegal invocation of Delegate.invoke - parameter " + (i+1) + " not required type " + m_paramTypes[i].getName() );
    }

    // invoke reflected method and return any result or error
    try { return (E) m_method.invoke( m_owner, args ); }
    catch (Exception ex ) { throw new IllegalArgumentException("Delegate.invoke exception: " + m_method.toString() + " - " +  ex.getMessage() ); }
  }
}
