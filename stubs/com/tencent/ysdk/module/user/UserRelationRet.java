/* Stand-in for Tencent YSDK (sign-in and billing service): a relation query's result. */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
