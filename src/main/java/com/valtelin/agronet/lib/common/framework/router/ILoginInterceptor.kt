/*
 * Declares an interface with no members, usable only as a type marker.
 */
package com.valtelin.agronet.lib.common.framework.router

interface ILoginInterceptor
