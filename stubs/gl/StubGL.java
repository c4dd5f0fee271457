/*
 * Stand-in for the device's OpenGL ES 1.x driver, which is not rebuilt here: a GL10 that draws
 * nothing, hands out texture names and records every call, so the renderer runs in tests.
 */
package gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class StubGL implements InvocationHandler {
    /** Each call as its name and arguments, such as "glBindTexture [3553, 1]". */
    public final List<String> calls = new ArrayList<String>();
    public final GL10 gl = (GL10)Proxy.newProxyInstance( GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this );
    int textureNames = 0;

    public Object invoke( Object proxy, Method method, Object[] args ) {
        calls.add( method.getName() + " " + Arrays.toString( args ) );
        if( method.getName().equals( "glGenTextures" ) ) {
            int[] names = (int[])args[1];
            for( int i = 0; i < (Integer)args[0]; i++ ) names[(Integer)args[2] + i] = ++textureNames;
        }
        // Queries always give 0 or false here, unlike a real driver.
        return method.getReturnType() == int.class ? (Object)0 : method.getReturnType() == boolean.class ? (Object)false : null;
    }
}
