/*
 * Fills MainActivity's selectIndex and tabNum from the launching intent's "select" and "tabNum"
 * extras when the router injects arguments.
 */
package com.lanterel.lend.ui.main.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    // The field's current value is the default, so a missing extra leaves it unchanged.
    substitute.selectIndex = substitute.getIntent().getIntExtra("select", substitute.selectIndex);
    substitute.tabNum = substitute.getIntent().getIntExtra("tabNum", substitute.tabNum);
  }
}
