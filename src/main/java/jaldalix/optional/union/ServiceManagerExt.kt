/*
 * Two shortcuts for ServiceManager.getService: one takes a Class, and a KClass extension converts
 * through .java.
 */
package jaldalix.optional.union

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

fun <T : IService> getService(clazz: Class<T>): T? = ServiceManager.getService(clazz)

fun <T : IService> KClass<T>.getService(): T? = ServiceManager.getService(this.java)
