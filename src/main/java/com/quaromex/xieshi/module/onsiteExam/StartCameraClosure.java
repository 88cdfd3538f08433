/*
 * Holds the activity, the boxed photo request code and the join point as closure state; run
 * unboxes the code and calls startCameraBody with them, ignoring its own arguments and returning
 * null.
 */
package com.quaromex.xieshi.module.onsiteExam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StartCameraClosure extends AroundClosure {
    public StartCameraClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FoundationPileExamDetailActivity_Old.startCameraBody((FoundationPileExamDetailActivity_Old) state[0], Conversions.intValue
                (state[1]), (JoinPoint) state[2]);
        return null;
    }
}
