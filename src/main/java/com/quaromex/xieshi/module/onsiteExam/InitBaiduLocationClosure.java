/*
 * Holds the activity and its join point as closure state; run calls initBaiduLocationBody with
 * them, ignoring its own argument array and returning null.
 */
package com.quaromex.xieshi.module.onsiteExam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitBaiduLocationClosure extends AroundClosure{
    public InitBaiduLocationClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FoundationPileExamDetailActivity_Old.initBaiduLocationBody((FoundationPileExamDetailActivity_Old) state[0], (JoinPoint) state[1]);
        return null;
    }
}
