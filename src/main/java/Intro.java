/*
 * Opens an application window titled "Fauke" holding an intro panel on a black background, 500 by
 * 450 pixels, and closing the window exits the program.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Intro extends JFrame {
    public Intro()
    {
        super("Fauke");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        IntroPanel intropanel = new IntroPanel();
        intropanel.setBackground(Color.black);
        all.add(intropanel,BorderLayout.CENTER);
        
        setContentPane(all);
        
        setSize(500,450);
        setVisible(true);
        
    }
    
    public static void main(String[] args)
    {
        Intro s = new Intro();
        s.show();
    }
}
